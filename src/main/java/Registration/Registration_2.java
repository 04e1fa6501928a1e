/*
 * Holds one user's registration data: hardware id, product key, activation key, a validity flag
 * and contact details. RegistrationManager reads the key, activation key and name from it when
 * checking a registration with the server.
 */
package Registration;

/**
 * Plain holder with one getter and setter per field; no setter checks or normalizes its value.
 */
public class Registration_2 {
	private String _hid;
	private String _key;
	private String _activationKey;
	private boolean _isValidKey;
	private String _name;
	private String _street;
	private String _zipCode;
	private String _city;
	private String _country;
	private String _phone;
	private String _mail;
	
	public Registration_2()
	{
		// All strings start as "" rather than null, so RegistrationManager's replaceAll calls on
		// an unset key or activation key return "" instead of throwing.
		_hid = "";
		_key = "";
		_activationKey = "";
		// Starts false; only setIsValid changes it, and no shown RegistrationManager code reads
		// it.
		_isValidKey = false;
		_name = "";
		_street = "";
		_zipCode = "";
		_city = "";
		_country = "";
		_phone = "";
		_mail = "";
	}
	
	public void setHid(String hid)
	{
		_hid = hid;
	}
	
	public String getHid()
	{
		return _hid;
	}
	
	public void setKey(String key)
	{
		_key = key;
	}
	
	public String getKey()
	{
		return _key;
	}
	
	public void setActivationKey(String activationKey)
	{
		_activationKey = activationKey;
	}
	
	public String getActivationKey()
	{
		return _activationKey;
	}
	
	public void setIsValid(boolean isValidKey)
	{
		_isValidKey = isValidKey;
	}
	
	public boolean getIsValid()
	{
		return _isValidKey;
	}
	
	public void setName(String name)
	{
		_name = name;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setStreet(String street)
	{
		_street = street;
	}
	
	public String getStreet()
	{
		return _street;
	}
	
	public void setZipCode(String zipCode)
	{
		_zipCode = zipCode;
	}
	
	public String getZipCode()
	{
		return _zipCode;
	}
	
	public void setCity(String city)
	{
		_city = city;
	}
	
	public String getCity()
	{
		return _city;
	}
	
	public void setCountry(String country)
	{
		_country = country;
	}
	
	public String getCountry()
	{
		return _country;
	}
	
	public void setPhone(String phone)
	{
		_phone = phone;
	}
	
	public String getPhone()
	{
		return _phone;
	}
	
	public void setMail(String mail)
	{
		_mail = mail;
	}
	
	public String getMail()
	{
		return _mail;
	}
}
