/* Stand-in for the vendor application server's literal date type: holds a LocalDate. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.LocalDate;

public class UFLiteralDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private final LocalDate value;

	private UFLiteralDate(LocalDate value) {
		this.value = value;
	}

	/* Takes "yyyy-MM-dd", optionally followed by a time part, which is dropped. */
	public static UFLiteralDate fromPersisted(String s) {
		return new UFLiteralDate(UFDateTime.parse(s).toLocalDate());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFLiteralDate && value.equals(((UFLiteralDate) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
