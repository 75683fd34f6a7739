package com.lc.ibps.common.log.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.elasticsearch.utils.ElasticsearchRepository;

// Stand-in for the log repository, as the search module sees it.
@Repository
public class LogRepository extends ElasticsearchRepository {
}
