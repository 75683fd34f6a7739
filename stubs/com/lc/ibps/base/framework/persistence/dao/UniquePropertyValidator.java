// Stand-in: refuses a row whose unique columns another row already holds.
package com.lc.ibps.base.framework.persistence.dao;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidation;

public class UniquePropertyValidator {
	private UniquePropertyValidation validation;
	private AbstractRepository<?> repository;

	public void setValidation(UniquePropertyValidation validation) { this.validation = validation; }

	public void setRepository(AbstractRepository<?> repository) { this.repository = repository; }

	public void validate(AbstractPo p) {
		if (validation == null) {
			return;
		}
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(p);
		QueryFilter filter = new DefaultQueryFilter();
		StringBuilder values = new StringBuilder();
		for (Column column : validation.getColumns()) {
			Object value = bean.getPropertyValue(column.getName());
			filter.addFilterWithRealValue(column.getColumn(), value, value, QueryOP.EQUAL);
			values.append(column.getLabel()).append('[').append(value).append(']');
		}
		for (AbstractPo row : repository.query(filter)) {
			if (!row.getId().equals(p.getId())) {
				throw new BaseException(500, values + "已存在");
			}
		}
	}
}
