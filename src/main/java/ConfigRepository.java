import com.sybase.ep.repository.Repository;

import java.util.Enumeration;
import java.util.Vector;

public class ConfigRepository {

	public static final String REPUSER = "dba";	// DBA user with which to access the configuration repository
	public static final String REPPWD = "SQL"; // password of $REPUSER
	public static final String REPURL = "jdbc:sybase:Tds:localhost:2638"; // default url of configuration repository
	
	// current and initial values
	private String _URL;
	/**
	 * The fields that start with _i keep the constructor values so that revert() can restore them.
	 */
	private String _iURL;
	private String _User;
	private String _iUser;
	private String _Password;
	private String _iPassword;
	private String _cref;
	
	private boolean _newRepository = true;
	
	// config repository parms
	private Vector env;
	
	public ConfigRepository(String sURL, String sUser, String sPassword, String sCREF) {
		_iURL = sURL;
		_iUser = sUser;
		_iPassword = sPassword;
		
		_URL = sURL;
		_User = sUser;
		_Password = sPassword;
		_cref = sCREF;
	}
	
	/***
	 * checks a new configuration repository. If successful, set _newRepository to false.
	 * returns true or thows an exception.
	 */	
	public boolean checkRepository() throws Exception {
		// If open or checkWrite throws, _newRepository stays true and the exception reaches the
		// caller; an opened repository is closed either way.
		Repository rep = new Repository(_URL, _User, _Password);
		rep.open();
		try {
			rep.checkWrite();
		} finally {
			rep.close();
		}
		_newRepository = false;
		return true;
	}

	/***
	 * returns true if a new configuration repository is to be created,
	 * i.e. no existing one has been checked successfully.
	 */
	public boolean createNewRepository() {
		return _newRepository;
	}
	
	public String getCREF() {
		return _cref;
	}
	
	/***
	 * returns the config.dbp details as Environment enumeration
	 * to add to the installer components
	 * ConfigRep.URL
	 * ConfigRep.USER
	 * ConfigRep.PASSWORD
	 */
	public Enumeration getEnvironmentEnum() {
		
		// A new Vector is made on each call, so earlier enumerations do not see later values.
		env = new Vector();
		Environment URL = new Environment();
		URL.setVar("ConfigRep.URL");
		URL.setValue(_URL);
		// All three entries are marked private with type 3, the same as the password.
		URL.setPrivate(true);
		URL.setType(3);
		env.addElement(URL);
		
		Environment USER = new Environment();
		USER.setVar("ConfigRep.USER");
		USER.setValue(_User);
		USER.setPrivate(true);
		USER.setType(3);
		env.addElement(USER);
		
		Environment PASSWORD = new Environment();
		PASSWORD.setVar("ConfigRep.PASSWORD");
		PASSWORD.setValue(_Password);
		PASSWORD.setPrivate(true);
		PASSWORD.setType(3);
		env.addElement(PASSWORD);
		
		return env.elements();
	}
	
	public String getPassword() {
		return _Password;
	}
	
	public String getURL() {
		return _URL;
	}
	
	public String getUser() {
		return _User;
	}

	/**
	 * revert to initial values
	 */
	public void revert() {
		_URL = _iURL;
		_User = _iUser;
		_Password = _iPassword;
		// Reverting also marks the repository as unchecked again, so checkRepository must succeed
		// again before it counts as existing.
		_newRepository = true;
	}

	public void setNewRepository(boolean New) {
		_newRepository = New;
	}
	
	public void setPassword(String sPassword) {
		_Password = sPassword;
	}
	
	public void setURL(String sURL) {
		_URL = sURL;
	}	

	public void setUser(String sUser) {
		_User = sUser;
	}	
}
