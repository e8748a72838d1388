/*
 * Shows one driver as a list row with name, pin and logon time. A SimpleAdapter uses the static
 * driverViewBinder to pass each Driver to setDriver. setDriver splits it over three text views
 * looked up by id, so the row layout must hold those ids.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class DriverManagementItemView extends LinearLayout
{

    public static SimpleAdapter.ViewBinder driverViewBinder = new SimpleAdapter.ViewBinder()
    {
        public boolean setViewValue(View view, Object data, String dateFormat)
        {

            // Only a DriverManagementItemView bound to a Driver is accepted; any other pair, such
            // as a plain TextView or a null value, throws IllegalStateException with both printed.
            if (view instanceof DriverManagementItemView && data instanceof Driver)
            {
                DriverManagementItemView viewItem = (DriverManagementItemView) view;
                Driver driver = (Driver) data;
                viewItem.setDriver(driver);
            }
            else
            {
                throw new IllegalStateException("ViewBinding with wrong data." + " View: " + view + " ,data: " + data);
            }

            // Returning true tells SimpleAdapter the view is already bound, so it skips its own
            // binding.
            return true;
        }

    };

    public DriverManagementItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DriverManagementItemView(Context context)
    {
        super(context);
    }

    public TextView getLogonTimeView()
    {
        return (TextView) this.findViewById(R.id.tv_driver_logon_time);

    }

    public TextView getPinView()
    {
        return (TextView) this.findViewById(R.id.tv_driver_pin);

    }

    public TextView getTitleView()
    {
        return (TextView) this.findViewById(R.id.tv_driver_name);
    }

    /**
     * Set all Infos of that driver
     *
     * @param driver The driver you want to display
     */
    public void setDriver(Driver driver)
    {
        setDriverName(driver.getFullName());
        setDriverPin(driver.getPin());
        // A driver without a login time shows ??? instead of a date.
        setDriverLogonTime(driver.loginTime != null ? DateUtilities.toString(driver.loginTime) : "???");
    }

    /**
     * Sets the logon time of the driver as string
     *
     * @param logonTime
     */
    public void setDriverLogonTime(String logonTime)
    {
        getLogonTimeView().setText(logonTime);
    }

    /**
     * Sets the name of the driver as string
     *
     * @param name
     */
    public void setDriverName(String name)
    {
        getTitleView().setText(name);
    }

    /**
     * Sets the pin of the driver as string
     *
     * @param pin
     */
    public void setDriverPin(String pin)
    {
        // When the boolean preference HIDE_DRIVER_PIN is set, the pin is masked with dots;
        // otherwise the view's current transformation is left unchanged.
        if(PrefsHelper.loadBooleanPref(getContext(), "HIDE_DRIVER_PIN")) {
            getPinView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        getPinView().setText(pin);
    }

}
