/*
 * Checks product keys locally and talks to a licensing server over HTTP on background threads.
 * CheckRegistrationKey only tests the key's format, offline. sendRegistration builds a
 * registration URL carrying a name-derived UID and a daily MD5 checksum, and send verifies the key
 * with the checker before requesting that URL. checkRegistration and checkActivationKey compare
 * the checker's reply lines with stored values. Each background call leaves its result lines in
 * _response and posts empty message 0 to the supplied Handler, so getResponse is meant to be read
 * after that message arrives.
 */
package Registration;

import Log.Log;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegistrationManager 
{
	/**
	 * Used only to read the app's package name and version name for the registration URL.
	 */
	private Context _context;
	private String _key;
	private boolean _isCorrectKey;
	/**
	 * Receives empty message 0 when a background request finishes or fails.
	 */
	private Handler _serverResponse;
	private int AndroidRalridor;
	private String _programId;
	/**
	 * Replaced, not cleared, by each request and by readStream, so a list obtained from
	 * getResponse earlier keeps its old contents.
	 */
	private List<String> _response;
	
	public RegistrationManager(Context context, Handler serverResponse)
	{
		// Compared in two forms: CheckKey parses six hex digits of the key into it, while send
		// compares its decimal text "4194304" with a server line.
		AndroidRalridor = 0x400000;
		_programId = "RalridorAndroid";
		_urlToSend = "";
		_context = context;
		_isCorrectKey = false;
		_serverResponse = serverResponse;
		_response = new ArrayList<String>();
	}
	
	public boolean CheckRegistrationKey(String key)
	{
		// Dashes are stripped before the length test, so a dashed key with 32 other characters
		// passes; a null key throws NullPointerException here, outside CheckKey's try.
		_key = key.replaceAll("-", "");
		return CheckKey();
	}
	
	/**
	 * Accepts a dashless key only if it is 32 characters long, contains "K04", and has six hex
	 * digits after its first 'I' equal to AndroidRalridor; every failed test throws and is caught,
	 * giving false.
	 */
	private boolean CheckKey()
	{
		boolean result = false;
		try
		{
			if (_key.length() == 32)
			{
				if (_key.contains("K04") == true)
				{
					int i = _key.indexOf("I");
					// The bound i <= 25 keeps substring(i + 1, i + 7) inside the 32 characters:
					// for i = 25 it reads characters 26 to 31. Only the first 'I' is considered.
					if (i >= 0 && i <= 25)
					{
						// For example "400000" parses to 4194304 and matches; non-hex text throws
						// NumberFormatException and yields false.
						int k = Integer.parseInt(_key.substring(i + 1, i + 7), 16);
						if (k == AndroidRalridor)
						{
							result = true;
						}
						else
							throw new Exception();
					}
					else
						throw new Exception();
				}
				else
					throw new Exception();
			}
			else
				throw new Exception();
		}
		catch (Exception e)
		{
			
		}
		return result;
	}
	
	private String _urlToSend = "";
	/**
	 * Returns true once the URL is built and the send thread has started, not when the server
	 * accepts it. Any exception while building, such as a failed package lookup or a null
	 * argument, returns false and starts no thread.
	 */
	public boolean sendRegistration(String Name, String Street, String ZipCode, String City, String Tel, String Mail, String hid, String key)
	{
		boolean ret = false;
		_urlToSend = "";
		try
		{
			String url = String.format("http://registration.example/registration/autoAct.aspx?ProgramID=%s", _programId);
			url = String.format("%s&Version=%s", url, _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName);
			url = String.format("%s&Nazwa=%s", url, Name);
			url = String.format("%s&Ulica=%s", url, Street);
			url = String.format("%s&Kod=%s", url, ZipCode);
			url = String.format("%s&Miasto=%s", url, City);
			url = String.format("%s&Kraj=Poland", url);
			url = String.format("%s&Tel=%s", url, Tel);
			url = String.format("%s&Fax=", url);
			url = String.format("%s&EMail=%s", url, Mail);
			url = String.format("%s&HID=%s", url, hid);
			url = String.format("%s&Update=FALSE&Reklama=FALSE", url);
			url = String.format("%s&SN=%s", url, key.replace("-", ""));
			url = String.format("%s&OldSN=", url);
			// UID is the name's ASCII byte values joined with '+', from generateASCII.
			url = String.format("%s&UID=%s", url, generateASCII(Name));
			url = String.format("%s&CRC=%s", url, generateCRC(Name, key, hid, Street, Mail));
			_urlToSend = url;
			// The thread reads _urlToSend, so the assignment above must come before this call.
			send(key.replace("-", ""));
			ret = true;
		}
		catch (Exception e)
		{
			
		}
		return ret;
	}
	
	/**
	 * Returns true right after starting the thread; the verdict arrives later as ["OK;"] or
	 * ["ERROR"] in _response.
	 */
	public boolean checkRegistration(Registration_2 reg)
	{
		boolean result = false;
		final Registration_2 reg_ = reg;
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				List<String> outputList = new ArrayList<String>();
				try
				{
					_response = new ArrayList<String>();
					URL url = new URL("http://license-check.example/snchecker.aspx?Sn=" + reg_.getKey().replaceAll("-", ""));
					// Rebuilding through the seven-argument URI constructor percent-quotes
					// characters that are illegal in a URI, such as spaces in the key.
					URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
					HttpURLConnection con = (HttpURLConnection) uri.toURL().openConnection();
				    List<String> list = readStream(con.getInputStream());
				    if (list.size() == 15)
				    {
				    	// After readStream, list and _response are the same object, so assigning a
				    	// new list here keeps list intact for the comparisons.
				    	_response = new ArrayList<String>();
				    	if (reg_.getKey().replaceAll("-", "").equals(list.get(0)) == true) //SN
				    	{
				    		if (reg_.getName().equals(list.get(4)) == true) //Name
				    		{
				    			if (reg_.getActivationKey().replaceAll("-", "").equals(list.get(14))) //Act Key
				    			{
				    				_response.add("OK;");
				    			}
				    			else
							    	_response.add("ERROR");
				    		}
				    		else
				    			_response.add("ERROR");
				    	}
				    	else
				    		_response.add("ERROR");
				    }
				    else
				    {
				    	_response = new ArrayList<String>();
				    	_response.add("ERROR");
				    }
					_serverResponse.sendEmptyMessage(0);
				} catch (Exception e) 
				{
					Log.LogText(e.toString());
					_serverResponse.sendEmptyMessage(0);
				}
			}			
		});
		thread.start();
		result = true;
		return result;
	}
	
	/**
	 * Works like checkRegistration, but takes the key and activation key as arguments and reports
	 * which comparison failed.
	 */
	public boolean checkActivationKey(Registration_2 reg, final String ActivationKey, final String key)
	{
		boolean result = false;
		final Registration_2 reg_ = reg;
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				List<String> outputList = new ArrayList<String>();
				try
				{
					_response = new ArrayList<String>();
					URL url = new URL("http://license-check.example/snchecker.aspx?Sn=" + key.replaceAll("-", ""));
					URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
					HttpURLConnection con = (HttpURLConnection) uri.toURL().openConnection();
				    List<String> list = readStream(con.getInputStream());
				    if (list.size() == 15)
				    {
				    	_response = new ArrayList<String>();
				    	if (key.replaceAll("-", "").equals(list.get(0)) == true) //SN
				    	{
				    		if (reg_.getName().equals(list.get(4)) == true) //Name
				    		{
				    			if (ActivationKey.replaceAll("-", "").equals(list.get(14))) //Act Key
				    			{
				    				// On success the server's activation key is appended after
				    				// "OK;".
				    				_response.add("OK;" + list.get(14));
				    			}
				    			else
				    			{
							    	_response.add("ACT KEY: ERROR");
				    			}
				    		}
				    		else
				    		{
				    			_response.add("ACT NAME: ERROR");
				    		}
				    	}
				    	else
				    	{
				    		_response.add("ACT KEY: ERROR");
				    	}
				    }
				    else
				    {
				    	_response = new ArrayList<String>();
				    	_response.add("ACT KEY: ERROR");
				    }
					_serverResponse.sendEmptyMessage(0);
				} catch (Exception e) 
				{
					Log.LogText(e.toString());
					_serverResponse.sendEmptyMessage(0);
				}
			}			
		});
		thread.start();
		result = true;
		return result;
	}
	
	/**
	 * Builds a labelled string from name, dashless key, hid, street and mail plus two fixed
	 * separators, then hashes it to 32 lowercase hex digits.
	 */
	private String generateCRC(String name, String key, String hid, String street, String mail)
	{
		String output = "";
		output = String.format("NaZwA:%s", name) + "SALT_PLACEHOLDER_1" + key.replaceAll("-", "") + "SALT_PLACEHOLDER_2" + "HID=" + hid + "Ulica=" + street + "EMail=" + mail;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// Today's date in the default time zone as yyyy-MM-dd, so the checksum for the same inputs
		// changes from day to day.
		output += dateFormat.format(date);
		
		try 
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] byteData = md.digest(output.getBytes());
	        // Signum 1 keeps the number positive; toString(16) drops leading zeros, so a digest
	        // starting with byte 0x0a gives 31 digits and the loop adds one '0'.
	        BigInteger bigInt = new BigInteger(1,byteData);
	        String hashtext = bigInt.toString(16);
	        // Zero pad to the full 32 chars.
	        while(hashtext.length() < 32)
	        {
	          hashtext = "0" + hashtext;
	        }
	        output = hashtext;
		} 
		catch (NoSuchAlgorithmException e) 
		{
			// An empty string is returned if the MD5 algorithm is unavailable.
			output = "";
		}
		return output;
	}
	
	/**
	 * Writes each byte as signed decimal followed by '+': "Ab" gives "65+98+". Characters outside
	 * ASCII encode as '?', i.e. 63, and an empty name gives "".
	 */
	private String generateASCII(String Name)
	{
		String output = "";
		byte[] tab = Name.getBytes(Charset.forName("US-ASCII"));
		for(byte i : tab)
		{
			output += String.format("%s+", i);
		}
		return output;
	}
	
	/**
	 * On success the reply lines stay in _response through readStream but no message is posted;
	 * the Handler hears only of exceptions.
	 */
	private void checkKey(final String key)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				List<String> outputList = new ArrayList<String>();
				try
				{
					_response = new ArrayList<String>();
					URL url = new URL("http://license-check.example/snchecker.aspx?Sn=" + key);
					URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
					HttpURLConnection con = (HttpURLConnection) uri.toURL().openConnection();
				    List<String> list = readStream(con.getInputStream());
				} catch (Exception e) 
				{
					Log.LogText(e.toString());
					_serverResponse.sendEmptyMessage(0);
				}
			}			
		});
		thread.start();
	}
	
	/**
	 * Two-step request: first the checker is queried with the key, and only if its second line
	 * matches is the registration URL fetched.
	 */
	private void send(final String key)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				List<String> outputList = new ArrayList<String>();
				try
				{
					_response = new ArrayList<String>();
					URL url = new URL("http://license-check.example/snchecker.aspx?Sn=" + key);
					URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
					HttpURLConnection con = (HttpURLConnection) uri.toURL().openConnection();
				    List<String> list = readStream(con.getInputStream());
				    // A reply with fewer than two lines throws IndexOutOfBoundsException, which is
				    // logged and still notifies the Handler.
				    if (list.get(1).equals(Integer.toString(AndroidRalridor)))
				    {
				    	_response = new ArrayList<String>();
						url = new URL(_urlToSend);
						uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
						con = (HttpURLConnection) uri.toURL().openConnection();
					    // readStream leaves the registration reply's lines in _response;
					    // _urlToSend is then emptied.
					    list = readStream(con.getInputStream());
					    _urlToSend = "";
					}
				    else
				    {
				    	_response = new ArrayList<String>();
				    	_response.add("SN: ERROR");
				    }
					_serverResponse.sendEmptyMessage(0);
				} catch (Exception e) 
				{
					Log.LogText(e.toString());
					_serverResponse.sendEmptyMessage(0);
				}
			}			
		});
		thread.start();
	}

	public List<String> getResponse()
	{
		return _response;
	}
	
	/**
	 * Replaces _response with a new list, fills it with every line read and returns that same
	 * list. Read errors are printed and the lines read so far are kept; the reader is closed in
	 * every case.
	 */
	private List<String> readStream(InputStream in)
	{
		_response = new ArrayList<String>();
	    BufferedReader reader = null;
	    try
	    {
	      reader = new BufferedReader(new InputStreamReader(in));
	      String line = "";
	      while ((line = reader.readLine()) != null)
	      {
	        _response.add(line);
	      }
	    } catch (Exception e)
	    {
	      e.printStackTrace();
	    } finally
	    {
	      if (reader != null)
	      {
	        try
	        {
	          reader.close();
	        } catch (Exception e)
	        {
	          e.printStackTrace();
	        }

	      }
	    }
	    return _response;
	}
	
	// Returns every start index of word within remaining.
	private List<Integer> getAllPosition(String remaining, String word) 
	{
		List<Integer> return_ = new ArrayList<Integer>();
	    int index = remaining.indexOf(word);

	    while (index >= 0)
	    {
	        return_.add(index);         // Record the position found

	        System.out.println(index);

	        // Searching from index + 1 finds overlapping matches: "aa" in "aaa" gives 0 and 1.
	        index = remaining.indexOf(word, index + 1);
	    }

	    return return_;
	}
}
