/*
 * One item of the radio button list: its key, its position number, the chosen state, the entered
 * description and the optional comment rule for each choice. Being Serializable lets the whole
 * list travel in a Bundle. The text watcher it hands to a row writes typed text back into
 * description, which the activity then validates.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist;

import android.text.Editable;
import android.text.TextWatcher;

import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonComment;

import java.io.Serializable;

public class RadioButtonListChoiceElement implements Serializable {
	private static final long serialVersionUID = -13798684805565989L;
	
	/**
	 * Key des aktuellen Elements
	 */
	public String key;

    /**
     * Intern verwendete laufende Nummer des Elements
     */
    public int id;


	/**
	 * Initialer Status - Sollte RadioButtonListState.Nothing sein
	 */
	public RadioButtonListState state = RadioButtonListState.Nothing;
	
	/**
	 * Free text typed by the user. It stays null until the watcher first fires, and is checked
	 * whenever the chosen option requires a comment.
	 */
	public String description;

    /**
     * Kommentar zu Auswahl 1; ist er nicht optional, wird bei dieser Auswahl
     * eine Zusatzbeschreibung benötigt.
	 */
	public RadioButtonComment commentOnChoice1;

	public RadioButtonComment commentOnChoice2;
    
    /**
     * transient keeps the watcher out of serialization. After an element is restored the field is
     * null, and getTextWatcher creates a new watcher.
     */
    private transient TextWatcher textWatcher;
    
    /**
     * Zugehöriges Listenelement aus dem Modell
     */
    public de.obvitix.mobile.android.spedionapp.model.action.RadioButtonListItem object;
    
    


    /**
     * Creates the watcher once per instance and returns the same one on every later call.
     */
    public TextWatcher getTextWatcher() {
        
        if (textWatcher == null) {
            textWatcher = new TextWatcher()
            {

                @Override
                public void afterTextChanged(Editable edittable)
                {
                    description = edittable.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }
            };

        }
        
        return textWatcher;
    }

	@Override
	public String toString() {
		return "RadioButtonListChoiceElement (Key=" + key + ";State="+state+";Desc="+ description + ")";
	}



}
