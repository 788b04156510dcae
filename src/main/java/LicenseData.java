/**
 * Holds license fields (feature, version, order, key and count) plus done, canceled and loaded
 * flags. Setters trim their input; getters give null for an empty value and upper-case it
 * otherwise. setLoaded recomputes loaded from the current fields, so it must run after they are
 * set.
 */
public class LicenseData {

	private boolean done = false;
	private boolean canceled = false;
	private boolean loaded = false;
	private String feature;
	private String version;
	private String key;
	private String order;
	private int count = 0;


	public int getCount(){
		return count;
	}


	public String getFeature() {
		if (feature.length()==0)
			return null;
		else
			return feature.toUpperCase();
	}


	public String getKey() {
		if (key.length()==0)
			return null;
		else
			return key.toUpperCase();
	}


	public String getOrder() {
		if (order.length()==0)
			return null;
		else
			return order.toUpperCase();
	}


	public String getVersion() {
		if (version.length()==0)
			return null;
		else
			return version.toUpperCase();
	}


	public boolean isCanceled() {
		return canceled;
	}


	public boolean isDone() {
		return done;
	}


	public boolean isLoaded() {
		return loaded;
	}
	
	/**
	 * True when some but not all of the five fields are set: feature alone set gives true, while
	 * none or all set give false.
	 */
	public boolean isPartial(){
		boolean anySet = false;
		boolean anyUnset = false;

		// check to see what was set and what wasn't
		if (getFeature() != null)
			anySet = true;
		else
			anyUnset = true;

		if (getVersion() != null)
			anySet = true;
		else
			anyUnset = true;
	
		if (getOrder() != null)
			anySet = true;
		else
			anyUnset = true;

		if (getKey() != null)
			anySet = true;
		else
			anyUnset = true;

		if (getCount() != 0)
			anySet = true;
		else
			anyUnset = true;
					
		if (anySet == true && anyUnset == true)
			return true;
		else
			return false;
	}

	public void setCanceled() {
		canceled = true;
	}


	public void setCount(int i){
		count = i;
	}


	public void setDone() {
		done = true;
	}


	public void setFeature( String s ) {
		feature = s.trim();
	}


	public void setKey(String s) {
		key = s.trim();
	}


	/**
	 * loaded becomes true only when all four strings are non-empty after trimming and count is not
	 * 0; otherwise it is reset to false.
	 */
	public void setLoaded() {
	
		if ((getFeature() !=null) 				&& 
				(getVersion() != null) 		&& 
				(getOrder()!=null) 				&&
				(getKey() != null)				&&
				(getCount() != 0)) 

			loaded = true;
		else
			loaded = false;
	}


	public void setOrder(String s) {
		order = s.trim();
	}


	public void setVersion(String s) {
		version = s.trim();
	}
}
