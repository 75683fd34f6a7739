// Stand-in for the API call log repository, as the search module sees it.
package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.elasticsearch.utils.ElasticsearchRepository;

@Repository
public class AuthApiInvokeRepository extends ElasticsearchRepository {
}
