/* Stand-in for the vendor application server's date-time type: holds a LocalDateTime. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class UFDateTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private final LocalDateTime value;

	/* Takes "yyyy-MM-dd", "yyyy-MM-dd HH:mm[:ss[.f]]" or the same with 'T'. */
	public UFDateTime(String s) {
		value = parse(s);
	}

	static LocalDateTime parse(String s) {
		String t = s.trim().replace(' ', 'T');
		int dot = t.indexOf('.');
		if (dot > 0) {
			t = t.substring(0, dot);
		}
		return t.length() <= 10 ? LocalDate.parse(t).atStartOfDay() : LocalDateTime.parse(t);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDateTime && value.equals(((UFDateTime) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
