// Stand-in for the log repository, as the search module sees it.
package com.lc.ibps.common.log.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.elasticsearch.utils.ElasticsearchRepository;

@Repository
public class LogRepository extends ElasticsearchRepository {
}
