package unnamed;

import com.soltador.calculator.view.BaseSKFDisplayRow;

public final class RowPosition
{
	public int first;
	public int last;
	final BaseSKFDisplayRow row;
	
	public RowPosition(BaseSKFDisplayRow base)
	{
		this.row = base;
	}
}
