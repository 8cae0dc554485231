/* Stand-in for the vendor application server's decimal value type: holds a BigDecimal. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.math.BigDecimal;

public class UFDouble implements Serializable {
	private static final long serialVersionUID = 1L;
	private final BigDecimal value;

	public UFDouble(String s) {
		value = new BigDecimal(s.trim());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDouble && value.compareTo(((UFDouble) o).value) == 0;
	}

	@Override
	public int hashCode() {
		return value.stripTrailingZeros().hashCode();
	}

	@Override
	public String toString() {
		return value.toPlainString();
	}
}
