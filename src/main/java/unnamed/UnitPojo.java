package unnamed;

public final class UnitPojo {
	public String unitName;
	public String shortName;
	public String factor;
	public String unfactor;
	private String operation;
	
	// Falls back to the unit name when no short name is set
	public final String getShortName() {
		// A whitespace-only name counts as blank. The getter overwrites shortName, so toString
		// shows unitName afterwards.
		if (shortName == null || "".equals(shortName.trim())) {
			shortName = unitName;
		}
		return shortName;
	}
	
	@Override
	public final String toString() {
		return "UnitPojo [unitName=" + unitName + ", shortName=" + shortName
				+ ", factor=" + factor + ", unfactor=" + unfactor
				+ ", opertaion=" + operation + "]";
	}

}
