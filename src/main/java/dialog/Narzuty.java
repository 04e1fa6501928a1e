/*
 * Edits eleven text settings: posrednie, zakupu and zysk for R, M and S, plus VAT and the R-G
 * rate. isMain picks the app-wide defaults or the current estimate's settings. The constructor
 * loads one StructureNarzuty into the fields, and Save builds a fresh object from the typed texts
 * and stores it. For the current estimate, a changed R-G rate first reprices every position with
 * unit "r-g" through SetSalaryPerHour, which writes updated node totals with saveCatalogue before
 * the new settings are saved.
 */
package dialog;

import Structure.PositionXML;
import Structure.StructureNarzuty;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralridor.Properties;
import com.ralridor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Narzuty {

	private Properties properties;
	/**
	 * Snapshot taken at construction; Save compares its R-G rate with the typed one to decide
	 * whether positions must be repriced.
	 */
	private StructureNarzuty settings;
	private boolean _isMain;
	private List<XmlData> data;
	private List<XmlDataPrzedmiar> _dataPrzedmiar;
	
	/*	isMain - informuje, czy dialog dotyczy ustawien podstawowych, czy biezadzej wyceny:
	 *  		true - ustawienia podstawowe
	 *  		false - ustawienia zwiazane z wycena
	 */
	
	private Dialog dialog;
	
	/* Klasa konsutrktora tworzy okno dialogowe podajace ustawienia narzutow
	 */
	public Narzuty(Context context, boolean isMain)
	{
		dialog = new Dialog(context);
		_isMain = isMain;
		data = new ArrayList<XmlData>();
		
		dialog.setContentView(R.layout.dialog_narzuty);
		dialog.setTitle(R.string.dialog_narzuty_title);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		
		properties = (Properties) context.getApplicationContext();
		
		// pobierz ustawienia z odpowiednich plików
		if(_isMain)
			settings = properties.getMainSettings();
		else
			settings = properties.getSettings();
		
		// wyswietlenie ustawien
		final EditText posrednieR = (EditText) dialog.findViewById(R.id.editPosrednieR);
		posrednieR.setText(settings.getPosrednieR());
		
		final EditText posrednieM = (EditText) dialog.findViewById(R.id.editPosrednieM);
		posrednieM.setText(settings.getPosrednieM());
		
		final EditText posrednieS = (EditText) dialog.findViewById(R.id.editPosrednieS);
		posrednieS.setText(settings.getPosrednieS());
		
		final EditText zakupuR = (EditText) dialog.findViewById(R.id.editZakupuR);
		zakupuR.setText(settings.getZakupuR());
		
		final EditText zakupuM = (EditText) dialog.findViewById(R.id.editZakupuM);
		zakupuM.setText(settings.getZakupuM());
		
		final EditText zakupuS = (EditText) dialog.findViewById(R.id.editZakupuS);
		zakupuS.setText(settings.getZakupuS());
		
		final EditText zyskR = (EditText) dialog.findViewById(R.id.editZyskR);
		zyskR.setText(settings.getZyskR());
		
		final EditText zyskM = (EditText) dialog.findViewById(R.id.editZyskM);
		zyskM.setText(settings.getZyskM());
		
		final EditText zyskS = (EditText) dialog.findViewById(R.id.editZyskS);
		zyskS.setText(settings.getZyskS());
		
		final EditText stawkaVAT = (EditText) dialog.findViewById(R.id.editStawkaVAT);
		stawkaVAT.setText(settings.getVat());
		
		final EditText stawkaRG = (EditText) dialog.findViewById(R.id.editStawkaRG);
		stawkaRG.setText(settings.getStawkaRG());
		
		Button saveButton = (Button) dialog.findViewById(R.id.save);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		
		saveButton.setOnClickListener(new View.OnClickListener() 
		{
				
			@Override
			public void onClick(View v) 
			{
				// Every value is kept as text; only the R-G rate is parsed, and only when it
				// changed in estimate mode, so the other fields are saved exactly as typed, empty
				// ones included.
				StructureNarzuty settingsUpdate = new StructureNarzuty();
				
				// zaktualizuj ustawienia i zapisz do plikow
				settingsUpdate.setPosrednieR(posrednieR.getText().toString());
				settingsUpdate.setPosrednieM(posrednieM.getText().toString());
				settingsUpdate.setPosrednieS(posrednieS.getText().toString());
	
				settingsUpdate.setZakupuR(zakupuR.getText().toString());
				settingsUpdate.setZakupuM(zakupuM.getText().toString());
				settingsUpdate.setZakupuS(zakupuS.getText().toString());
				
				settingsUpdate.setZyskR(zyskR.getText().toString());
				settingsUpdate.setZyskM(zyskM.getText().toString());
				settingsUpdate.setZyskS(zyskS.getText().toString());
				
				settingsUpdate.setVat(stawkaVAT.getText().toString());
				
				settingsUpdate.setStawkaRG(stawkaRG.getText().toString());
				
				// zapisanie ustawien
				if(_isMain)
					properties.setMainSettings(settingsUpdate);
				else 
				{
					// jesli zmienila sie stawka R-G to ustaw nowe ceny wszystkim pozycjom
					if(!settings.getStawkaRG().equals(settingsUpdate.getStawkaRG()))
					{
						// This runs before setSettings. Empty or non-numeric rate text is refused
						// with a field error, so neither positions nor settings get written.
						try
						{
							SetSalaryPerHour(Float.parseFloat(settingsUpdate.getStawkaRG()));
						}
						catch(NumberFormatException e)
						{
							stawkaRG.setError("");
							return;
						}
						
					}
					
					properties.setSettings(settingsUpdate);

				}
				
				dialog.dismiss();
			}
		});	
		
		// obsluga przycisku anuluj
		cancelButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
	}
	
	public void Show()
	{
		dialog.show();
	}
	
	public void Dismis()
	{
		dialog.dismiss();
	}
	
	/**
	 * Sets the price of each "r-g" position to the new rate and stores count times rate, rounded
	 * to two decimals, as its value. It then rebuilds each node's total from all of its positions.
	 * Only nodes with at least one such position are saved. getIsEstimate picks the source: the
	 * estimate's flat node list, saved with id 0, or the grouped XmlDataPrzedmiar lists, saved
	 * with each group's id.
	 */
	private void SetSalaryPerHour(float salaryPerHour)
	{
		if(properties.getIsEstimate())
		{
			data = properties.getXmlFileDataNode();
	
			boolean isModification;
			for(int i=0; i < data.size(); i++)
			{
				isModification = false;
				// The total restarts at 0 for each node; repriced positions add their rounded
				// value and all others their stored value.
				float value = 0.0f;
				for(int j=0; j < data.get(i).getPosition().size(); j++)
				{
					// jesli zmieniono stawke i trzeba w plikach zapisac nowa cene
					if(data.get(i).getPosition().get(j).getUnit().equals("r-g"))
					{
						isModification = true;
						data.get(i).getPosition().get(j).setPrice(salaryPerHour);
						// Example: count 1.5 and rate 20.25 give 30.375, formatted as "30.38";
						// "#.##" drops trailing zeros, so 31.0 becomes "31". Some locales format
						// with a comma, e.g. "30,38", which parseFloat rejects, so the comma is
						// replaced before parsing.
						String rounded = new DecimalFormat("#.##").format(data.get(i).getPosition().get(j).getCount()*salaryPerHour);
						//set value
						data.get(i).getPosition().get(j).setValue(Float.parseFloat(rounded.replace(",", ".")));
						
						value += Float.parseFloat(rounded.replace(",", "."));
						
					}
					else
						value += data.get(i).getPosition().get(j).getValue();
				}
				
				if(isModification)
				{
					// set Value for XmlData
					data.get(i).setValue(value);
					
					// The estimate branch always saves with id 0, while the grouped branch passes
					// the group's id.
					properties.saveCatalogue(data.get(i),0);
				}
			}
		}
		else
		{
			_dataPrzedmiar = Properties.getXmlFileDataBefore();
			
			boolean isModification;
			
			for(XmlDataPrzedmiar element : _dataPrzedmiar)
			{
				for(XmlData _xmlData : element.getData())
				{
					isModification = false;
					float value = 0.0f;
					for(PositionXML positionElement : _xmlData.getPosition())
					{
						// jesli zmieniono stawke i trzeba w plikach zapisac nowa cene
						if(positionElement.getUnit().equals("r-g"))
						{
							isModification = true;
							positionElement.setPrice(salaryPerHour);
							// Same two-decimal rounding and comma handling as in the estimate
							// branch.
							String rounded = new DecimalFormat("#.##").format(positionElement.getCount()*salaryPerHour);
							//set value
							positionElement.setValue(Float.parseFloat(rounded.replace(",", ".")));
							
							value += Float.parseFloat(rounded.replace(",", "."));
							
						}
						else
							value += positionElement.getValue();
					}
					
					if(isModification)
					{
						// set Value for XmlData
						_xmlData.setValue(value);
						
						// The node is saved with the id of the enclosing group, so it is written
						// under that group.
						properties.saveCatalogue(_xmlData,element.getId());
					}
				}
			}
		}
	}
}
