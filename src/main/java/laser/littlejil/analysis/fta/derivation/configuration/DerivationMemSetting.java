/*
 * Holds two integer memory sizes, xms and xmx, each starting at 128.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

public class DerivationMemSetting {
	
	private int xms_ = DEFAULT_XMS;
	private int xmx_ = DEFAULT_XMX;
	
	public static final int DEFAULT_XMS = 128;
	public static final int DEFAULT_XMX = 128;

	public int getXms() {
		return xms_;
	}

	public void setXms(int xms) {
		this.xms_ = xms;
	}

	public int getXmx() {
		return xmx_;
	}

	public void setXmx(int xmx) {
		this.xmx_ = xmx;
	}
	
	/**
	 * Builds a new instance and copies both values instead of calling super.clone, so the class
	 * need not implement Cloneable.
	 */
	@Override
	public Object clone() {
		DerivationMemSetting setting = new DerivationMemSetting();
		setting.setXms(this.getXms());
		setting.setXmx(this.getXmx());
		return setting;
	}
}
