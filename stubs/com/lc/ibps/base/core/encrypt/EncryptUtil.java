// Stand-in: SHA-256 hashes; client passwords travel Base64-encoded.
package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.google.common.hash.Hashing;

public class EncryptUtil {
	public static String encryptSha256(String s) {
		return Hashing.sha256().hashString(s, StandardCharsets.UTF_8).toString();
	}

	public static String decryptPassword(String s) {
		return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
	}
}
