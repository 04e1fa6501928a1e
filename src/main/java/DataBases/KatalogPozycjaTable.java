/*
 * Read-only holder for one catalogue position row with its norma and cena. The five-argument
 * constructor leaves _cena at its 0.0f default, while the six-argument one sets it.
 */
package DataBases;

public class KatalogPozycjaTable {
	
	private String _idKat;
	private String _rms;
	private String _nazwa;
	private String _jednostka;
	private float _norma;
	private float _cena = 0.0f;
	
	public KatalogPozycjaTable(String idKat,
								 String rms,
								 String nazwa,
								 String jednostka,
								 float norma){
		_idKat = idKat;
		_rms = rms;
		_nazwa = nazwa;
		_jednostka = jednostka;
		_norma = norma;
	}
	
	public KatalogPozycjaTable(String idKat,
			 String rms,
			 String nazwa,
			 String jednostka,
			 float norma,
			 float cena){
		_idKat = idKat;
		_rms = rms;
		_nazwa = nazwa;
		_jednostka = jednostka;
		_norma = norma;
		_cena = cena;
	}
	
	public String getIdKat(){
		return _idKat;
	}
	
	public String getRms(){
		return _rms;
	}
	
	public String getNazwa(){
		return _nazwa;
	}
	
	public String getJednostka(){
		return _jednostka;
	}

	public float getNorma(){
		return _norma;
	}
	
	public float getCena(){
		return _cena;
	}
}
