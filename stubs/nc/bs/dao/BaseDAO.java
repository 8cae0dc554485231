/* Stand-in for the vendor application server's data access object: plain JDBC on a data source bound in the server. */
package nc.bs.dao;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.framework.ds.DataSourceMeta;
import nc.bs.framework.ds.DataSourceMetaMgr;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFLiteralDate;

public class BaseDAO {
	private final String dataSourceName;

	public BaseDAO(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public int executeUpdate(String sql) throws DAOException {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			return st.executeUpdate(sql);
		} catch (Exception e) {
			throw new DAOException(sql, e);
		}
	}

	/* Rows of the class's table (getTableName() if it has one, else its simple name) as instances of the class. */
	public <T> Collection<T> retrieveByClause(Class<T> clazz, String where) throws DAOException {
		String sql = null;
		try {
			T probe = clazz.getDeclaredConstructor().newInstance();
			Method m = getMethod(clazz, "getTableName");
			String table = m == null ? clazz.getSimpleName() : (String) m.invoke(probe);
			sql = "select * from " + table + (where == null || where.trim().isEmpty() ? "" : " where " + where);
			// fields by lower-case name; a subclass field hides a superclass one
			Map<String, Field> fields = new HashMap<String, Field>();
			for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers())) {
						fields.putIfAbsent(f.getName().toLowerCase(), f);
					}
				}
			}
			List<T> result = new ArrayList<T>();
			try (Connection con = connect(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					T row = clazz.getDeclaredConstructor().newInstance();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						Field f = fields.get(md.getColumnLabel(i).toLowerCase());
						Object value = rs.getObject(i);
						if (f != null && value != null) {
							f.setAccessible(true);
							f.set(row, convert(value, f.getType()));
						}
					}
					result.add(row);
				}
			}
			return result;
		} catch (Exception e) {
			throw new DAOException(sql == null ? clazz.getName() : sql, e);
		}
	}

	private Connection connect() throws Exception {
		DataSourceMeta meta = DataSourceMetaMgr.getInstance().getDataSourceMeta(dataSourceName);
		if (meta == null) {
			throw new IllegalStateException("data source not bound: " + dataSourceName);
		}
		if (meta.getDriverClassName() != null && !meta.getDriverClassName().isEmpty()) {
			Class.forName(meta.getDriverClassName());
		}
		return DriverManager.getConnection(meta.getDatabaseUrl(), meta.getUser(), meta.getPassword());
	}

	private static Method getMethod(Class<?> clazz, String name) {
		try {
			return clazz.getMethod(name);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/* JDBC value to field type: as is, String, numbers, Boolean, else the type's String constructor (UF* types, BigDecimal). */
	private static Object convert(Object value, Class<?> type) throws Exception {
		Class<?> t = MethodType.methodType(type).wrap().returnType();
		if (t.isInstance(value)) {
			return value;
		}
		String s = value.toString();
		if (t == String.class) {
			return s;
		}
		if (t == Boolean.class) {
			return UFBoolean.valueOf(s).booleanValue();
		}
		if (t == Integer.class) {
			return new BigDecimal(s).intValue();
		}
		if (t == Long.class) {
			return new BigDecimal(s).longValue();
		}
		if (t == Short.class) {
			return new BigDecimal(s).shortValue();
		}
		if (t == Double.class) {
			return Double.valueOf(s);
		}
		if (t == Float.class) {
			return Float.valueOf(s);
		}
		if (t == UFDate.class) {
			return UFDate.fromPersisted(s);
		}
		if (t == UFLiteralDate.class) {
			return UFLiteralDate.fromPersisted(s);
		}
		return t.getConstructor(String.class).newInstance(s);
	}
}
