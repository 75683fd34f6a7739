// Stand-in for the platform's DAOs: one table for one PO class on the current datasource. A column
// meets the property of the same name once underscores are dropped and case is ignored.
package com.lc.ibps.base.framework.persistence.dao;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class JdbcDao<P extends AbstractPo> implements IDao<String, P>, IQueryDao<String, P> {
	private final Class<P> poClass;
	private final String table;
	private final UniquePropertyValidator validator = new UniquePropertyValidator();
	private final BeanPropertyRowMapper<P> rowMapper;
	private Map<String, String> columns;
	private String idColumn;

	public JdbcDao(Class<P> poClass, String table) {
		this.poClass = poClass;
		this.table = table;
		this.rowMapper = new BeanPropertyRowMapper<P>(poClass) {
			@Override
			protected String lowerCaseName(String name) {
				return key(name);
			}
		};
	}

	private static String key(String name) {
		return name.replace("_", "").toLowerCase();
	}

	protected JdbcTemplate jdbc() {
		return AppUtil.getBean(JdbcTemplate.class);
	}

	public Class<P> getPoClass() { return poClass; }

	/** Table columns that have a property, learned from the database once. */
	protected synchronized Map<String, String> columns() {
		if (columns == null) {
			Map<String, String> properties = new LinkedHashMap<>();
			for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(poClass)) {
				if (pd.getReadMethod() != null && pd.getWriteMethod() != null) {
					properties.put(key(pd.getName()), pd.getName());
				}
			}
			Map<String, String> found = new LinkedHashMap<>();
			jdbc().query("SELECT * FROM " + table + " WHERE 1=0", rs -> {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					String column = rs.getMetaData().getColumnLabel(i);
					if (properties.containsKey(key(column))) {
						found.put(column, properties.get(key(column)));
					}
				}
				return null;
			});
			idColumn = found.keySet().stream().filter(c -> "id".equals(key(c))).findFirst().orElse("ID_");
			columns = found;
		}
		return columns;
	}

	protected String idColumn() {
		columns();
		return idColumn;
	}

	private List<Object> values(P p) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(p);
		List<Object> values = new ArrayList<>();
		for (String property : columns().values()) {
			values.add(bean.getPropertyValue(property));
		}
		return values;
	}

	@Override
	public void create(P p) {
		if (StringUtil.isBlank(p.getId())) {
			p.setId(UniqueIdUtil.getId());
		}
		jdbc().update("INSERT INTO " + table + " (" + String.join(",", columns().keySet()) + ") VALUES ("
				+ String.join(",", Collections.nCopies(columns().size(), "?")) + ")", values(p).toArray());
	}

	@Override
	public void update(P p) {
		List<Object> values = values(p);
		values.add(p.getId());
		jdbc().update("UPDATE " + table + " SET " + String.join("=?,", columns().keySet()) + "=? WHERE " + idColumn() + "=?",
				values.toArray());
	}

	@Override
	public void delete(String id) {
		jdbc().update("DELETE FROM " + table + " WHERE " + idColumn() + "=?", id);
	}

	private List<P> select(String where, Object... args) {
		return jdbc().query("SELECT * FROM " + table + " WHERE " + where, rowMapper, args);
	}

	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	/** Reads the row itself, not through findBySql, so a repository that decorates its finders does so once. */
	@Override
	public P get(String id) {
		return first(select(idColumn() + "=?", id));
	}

	@Override
	public List<P> findBySql(String where, Object... args) {
		return select(where, args);
	}

	public P getOne(String where, Object... args) {
		return first(findBySql(where, args));
	}

	public List<P> findIn(String column, List<?> values) {
		if (values.isEmpty()) {
			return new ArrayList<>();
		}
		return findBySql(column + " IN (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")", values.toArray());
	}

	@Override
	public UniquePropertyValidator uniquePropertyValidator() {
		return validator;
	}
}
