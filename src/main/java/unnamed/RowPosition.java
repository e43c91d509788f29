/*
 * Pairs a display row with a first and a last index, which callers set directly.
 */
package unnamed;

import com.soltador.calculator.view.BaseSKFDisplayRow;

public final class RowPosition
{
	public int firstIndex;
	public int lastIndex;
	final BaseSKFDisplayRow row;
	
	public RowPosition(BaseSKFDisplayRow base)
	{
		this.row = base;
	}
}
