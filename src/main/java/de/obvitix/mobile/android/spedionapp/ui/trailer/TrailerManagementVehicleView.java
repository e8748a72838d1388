/*
 * A LinearLayout that fills its child views (icon, pin, numberplate title, parent and type), found
 * by id, from a vehicle, trailer or load carrier. Each setter looks up the object's type in
 * definitions that are fetched once per view from TrailerManagementDefinitionsPrefLoader. It shows
 * the configured icon or a fixed fallback, then writes the identifier, description and translated
 * type. The child ids must exist in the inflated layout before any setter runs.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementLoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementVehicle;
import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;

public class TrailerManagementVehicleView extends LinearLayout {
	private ContextWrapper context;
	private TrailerManagementDefinitions def;

	private LanguageTranslator translator;

	/**
	 * Casts the context to ContextWrapper because the definitions loader requires one; any other
	 * Context type throws ClassCastException.
	 */
	public TrailerManagementVehicleView(Context icontext, AttributeSet attrs) {
		super(icontext, attrs);
		this.context = (ContextWrapper) icontext;
		translator = new LanguageTranslator(context);

	}

	/**
	 * Stores the loader's result on first use; a null result is not stored, so the lookup repeats
	 * on the next call.
	 */
	private TrailerManagementDefinitions getDef() {
		if (def == null) {
			def = TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(context);
		}
		return def;
	}

	/**
	 * Every getter runs findViewById again rather than holding a reference, so the lookups reflect
	 * the current child views.
	 */
	private TextView getTypeView() {
		return (TextView) findViewById(R.id.tv_vehicle_type);
	}

	private void setDrawable(Drawable drawable) {
		this.getImageView().setImageDrawable(drawable);

	}

	private void setIcon(int icon) {
		this.getImageView().setImageResource(icon);

	}

	public ImageView getImageView() {
		return (ImageView) findViewById(R.id.iv_icon);
	}

	public TextView getParentView() {
		return (TextView) findViewById(R.id.tv_parent);
	}

	public TextView getPinView() {
		return (TextView) findViewById(R.id.tv_vehicle_pin);
	}

	public TextView getTitleView() {

		return (TextView) findViewById(R.id.tv_numberplate);
	}

	public TrailerManagementVehicleView(Context context) {
		super(context);
		this.context = (ContextWrapper) context;
		translator = new LanguageTranslator(this.context);
	}

	/**
	 * The fallback icon is used when the type has no definition, when the definition has no icon
	 * name, or when no drawable is found for that name.
	 */
	public void setLoadCarrier(LoadCarrier lc) {
		TrailerManagementLoadCarrier trailermlc = getDef().getLoadCarrier(lc.getType());
		String resName = trailermlc != null ? trailermlc.getIconName() : null;
		Drawable d = resName != null ? RessourcesHelper.getDrawableByName(resName, context) : null;
		if (d != null) {
			setDrawable(d);
		} else {
			setIcon(R.drawable.ic_container_solo);
		}
		// The definitions choose between numberplate and name as the identifier; the empty-string
		// concatenation turns a null value into the text "null".
		setVehiclePin("" + (getDef().isUseNumberplateAsIdentifier() ? lc.getNumberPlate() : lc.getName()));

		this.setTitle(lc.buildDescription(context, translator));

		// lc.getParent() is dereferenced directly, so the carrier must have a parent.
		this.setParent(lc.getParent().getName());

		setType(lc.getTranslatedType(translator));
	}

	public void setParent(String s) {
		getParentView().setText(s);
	}

	public void setTitle(String s) {
		getTitleView().setText(s);
	}

	/**
	 * Shows no parent text, so if the view is reused the parent view keeps whatever it showed
	 * before.
	 */
	public void setTrailer(Trailer t) {
		TrailerManagementTrailer trailer = getDef().getTrailer(t.getType());
		String resName = trailer != null ? trailer.getIconName() : null;
		Drawable d = resName != null ? RessourcesHelper.getDrawableByName(resName, context) : null;
		if (d != null) {
			setDrawable(d);
		} else {
			setIcon(R.drawable.ic_lafette);
		}
		// Builds the pin as the numberplate plus optional suffixes; for example, plate "X1" with
		// tag "7" and no MAC gives "X1 (Tag=7)".
		setVehiclePin(t.getNumberPlate() + (t.getHardwareTag() != null ? " (Tag=" + t.getHardwareTag() + ")" : "") + (t.getTbBlueMAC() != null ? " (Box=" + t.getTbBlueMAC() + ")" : "") + "");
		this.setTitle(t.buildDescription(context, translator));
		setType(t.getTranslatedType(translator));

	}

	public void setType(String s) {
		getTypeView().setText(s);

	}

	/**
	 * Looks up the vehicle definition by sub-category rather than by type, and the sub-category
	 * also supplies the translated type text.
	 */
	public void setVehicle(Vehicle v) {
		TrailerManagementVehicle vehicle = getDef().getVehicle(v.getSubCategory());
		String resName = vehicle != null ? vehicle.getIconName() : null;
		Drawable d = resName != null ? RessourcesHelper.getDrawableByName(resName, context) : null;

		if (d != null) {
			setDrawable(d);
		} else {
			setIcon(R.drawable.ic_no_trailer_coupled);
		}
		setVehiclePin(v.getNumberPlate());
		this.setTitle(v.getName());
		setType(v.getTranslatedSubCategory(translator));

	}

	public void setVehiclePin(String s) {
		getPinView().setText(s);
	}
}
