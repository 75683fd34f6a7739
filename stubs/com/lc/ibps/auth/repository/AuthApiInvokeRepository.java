package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.elasticsearch.utils.ElasticsearchRepository;

// Stand-in for the API call log repository, as the search module sees it.
@Repository
public class AuthApiInvokeRepository extends ElasticsearchRepository {
}
