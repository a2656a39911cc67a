/*
 * Shows the registration form, with five text fields and a create-account button. Construction
 * registers two extensions: an events extension built with this fragment and an analytics
 * extension with its tracker id. onCreateView inflates the layout, stores the field references and
 * attaches a click listener built with the fragment. The fragment also supplies its action bar
 * title and its object tag.
 */
package com.ralvafen.android.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;

import unnamed.RegistrationClickListener;
import unnamed.RegistrationResponseExtension;

public class RegistrationFragment extends ExtendableFragment implements ActionBarTitleSetter, Tagged {

	private static final String TAG = RegistrationFragment.class.getSimpleName();

	/**
	 * Built during field initialisation, before the constructor body runs, so it already exists
	 * when registered below; the fragment is passed for both constructor parameters.
	 */
	private EventsExtension eventsExtension = new RegistrationResponseExtension(this, this);
	
    public RegistrationFragment() {    	
    	registerExtension(eventsExtension);
    	registerExtension(new GoogleAnalyticsFragmentExtension(R.string.ga_registration_tracker_id));
    }

	/**
	 * Static accessor that exposes the private extension of the given instance.
	 */
	public static EventsExtension getEventsExtension(RegistrationFragment instance){
		return instance.eventsExtension;
	}    

	/**
	 * Only calls through to the superclass and adds no behavior.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Public and null until onCreateView runs, so any code reading them must wait until the view
	 * exists.
	 */
	public EditText nameField;
	public EditText emailField;
	public EditText phoneField;
	public EditText passwordField;
	public EditText confirmPasswordField;
	Button submitButton;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_registration,null);
        
        nameField = (EditText)view.findViewById(R.id.text_registration_name);
        emailField = (EditText)view.findViewById(R.id.text_registration_email);
        phoneField = (EditText)view.findViewById(R.id.text_registration_phone);
        passwordField = (EditText)view.findViewById(R.id.text_registration_password);
        confirmPasswordField = (EditText)view.findViewById(R.id.text_registration_password_confirm);
        submitButton = (Button)view.findViewById(R.id.btn_registration_create_account);
        
        // The listener receives the fragment, and with it the public fields assigned above.
        submitButton.setOnClickListener(new RegistrationClickListener(this));
        
        return view;
    }

	@Override
	public TextResource getActionBarTitle(Context context) {
		return new TextResource(R.string.registration_fragment_title);
	}
	
	/**
	 * No subtitle resource is supplied.
	 */
	@Override
	public TextResource getActionBarSubtitle(Context context) {
		return null;
	}

	/**
	 * Returns the simple class name, fixed when the class loads.
	 */
	@Override
	public String getObjectTag() {
		return TAG;
	}

}
