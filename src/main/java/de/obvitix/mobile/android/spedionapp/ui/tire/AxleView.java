/*
 * Displays one vehicle axle as up to three pairs of tire buttons plus an axle label. Each tire
 * gets a pressure value and a background coloured by its state, and tire clicks are reported back
 * with their index and axle number. Once the layout has inflated, onFinishInflate binds the views
 * and attaches one click listener per button. Callers then set the axle number and both pair
 * counts before calling setTireValue, because index mapping and pair visibility both read those
 * counts. Tire indices are signed: negative for left, positive for right, with magnitude growing
 * outward from 1. On an axle with fewer pairs than the vehicle, indices are shifted outward, and a
 * click shifts the button position back inward before notifying the listener.
 */
package de.obvitix.mobile.android.spedionapp.ui.tire;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutAxleViewBinding;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AxleView extends RelativeLayout {


    /**
     * Holds null until onFinishInflate runs, so every method touching tires or the label must be
     * called after inflation.
     */
    private LayoutAxleViewBinding binding;

    /**
     * Lists all six tire buttons so rotation and listener setup can loop over them; neither loop
     * depends on the order.
     */
    private Button[] allButtons;

    /**
     * Axle number shown as "#n" in the label, handed to the click listener, and checked by setAxle
     * for the rotation case.
     */
    private int axle;

    /**
     * Both counts start at 0, and with 0 pairs on the axle makeTirePairsVisible hides every pair,
     * so they should be set before any tire value.
     */
    private int maxTirePairCountOnVehicle;
    private int maxTirePairCountOnAxle;

    /**
     * Stays null until setTireClickListener is called; clicks before that are dropped.
     */
    private IOnTireClickListener tireClickListener;

    /**
     * Renders exactly one decimal digit, e.g. 8.46 becomes "8.5" and 7 becomes "7.0".
     */
    private static final NumberFormat singlePointPrecisionFormat = new DecimalFormat("0.0");

    /**
     * Receives the axle-relative tire index, already shifted back inward, together with the axle
     * number.
     */
    public interface IOnTireClickListener {
        void onTireClick(int tireIndex, int axle);
    }

    /**
     * Ermittelt den zum Event-Level passenden Hintergrund.
     * Falls der mitgegebene Event-Level nicht bekannt ist, wird der schwarze Hintergrund zurückgegeben.
     *
     * @param eventLevel - der Event-Level, für den der Hintergrund ermittelt wird
     * @return - die Drawable-ID des zum Event-Level passenden Hintergrunds
     */
    private int getBackgroundForEventLevel(TireStateLevel eventLevel) {
        if (eventLevel != null) {
            switch (eventLevel) {
                case WARNING:
                    return R.drawable.ani_tire_button_orange;
                case ERROR:
                    return R.drawable.ani_tire_button_red;
                case OK:
                    return R.drawable.ani_tire_button_green;
                default:
                    return R.drawable.ani_tire_button_black;
            }
        } else {
            return R.drawable.ani_tire_button_black;
        }
    }

    public AxleView(Context context) {
        super(context);
    }

    public AxleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AxleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        binding = LayoutAxleViewBinding.bind(this);
        allButtons = new Button[]{binding.tireRightInner, binding.tireLeftInner, binding.tireRightMiddle, binding.tireLeftMiddle, binding.tireRightOuter, binding.tireLeftOuter};

        // Listeners can only be attached once the buttons exist in the binding.
        setListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setAxle(int axle) {
        this.axle = axle;
        // Only axle 1 gets its tires tilted by 10 degrees; any other number leaves the current
        // rotation unchanged.
        if (this.axle == 1) {
            setTireRotation(10);
        }
    }

    public int getAxle() {
        return this.axle;
    }

    public void setMaxTirePairCountOnAxle(int count) {
        maxTirePairCountOnAxle = count;
    }

    public void setMaxTirePairCountOnVehicle(int count) {
        maxTirePairCountOnVehicle = count;
    }

    /**
     * Reads allButtons, so it depends on onFinishInflate having run first.
     */
    public void setTireRotation(int degree) {
        for (Button tire : allButtons) {
            tire.setRotation(degree);
        }
    }

    private Button getTire(int tireIndex) {

        // Example with 3 pairs on the vehicle and 2 on the axle: index 1 becomes 2 (right middle)
        // and -2 becomes -3 (left outer).
        int correctedIndex = getCorrectedTireIndex(tireIndex, maxTirePairCountOnVehicle, maxTirePairCountOnAxle);

        Button tire = null;
        // Index 0, or a corrected magnitude above 3, matches no case and leaves tire null, so the
        // caller does nothing.
        switch (correctedIndex) {
            case -3:
                tire = binding.tireLeftOuter;
                break;
            case -2:
                tire = binding.tireLeftMiddle;
                break;
            case -1:
                tire = binding.tireLeftInner;
                break;
            case 1:
                tire = binding.tireRightInner;
                break;
            case 2:
                tire = binding.tireRightMiddle;
                break;
            case 3:
                tire = binding.tireRightOuter;
                break;
        }
        return tire;
    }

    /**
     * Verschiebt den Reifenindex um die Differenz der Reifenpaare von Fahrzeug und Achse.
     * Die inneren Reifen haben die Indizes -1 und 1, nach außen steigt der Betrag.
     */
    private static int getCorrectedTireIndex(int tireIndex, int maxTirePairsOnVehicle, int maxTirePairsOnAxle) {
        // signum carries the side: the shift is added on the right and subtracted on the left, and
        // index 0 stays 0.
        return tireIndex + (int) Math.signum(tireIndex) * (maxTirePairsOnVehicle - maxTirePairsOnAxle);
    }

    private Integer getCorrectedTireIndexForView(int viewId) {
        Integer tirePos = getTireIndexForView(viewId);

        if (tirePos != null) {
            // Inverse of getCorrectedTireIndex: with 3 vehicle pairs and 2 axle pairs, the right
            // middle button (2) reports tire 1.
            return (tirePos - (int) Math.signum(tirePos) * ((maxTirePairCountOnVehicle) - (maxTirePairCountOnAxle)));
        }

        return null;
    }

    /**
     * Returns null for any id that is not one of the six tire buttons.
     */
    private Integer getTireIndexForView(int viewId) {
        if (viewId == this.binding.tireLeftInner.getId()) {
            return -1;
        } else if (viewId == this.binding.tireRightInner.getId()) {
            return 1;
        } else if (viewId == this.binding.tireLeftMiddle.getId()) {
            return -2;
        } else if (viewId == this.binding.tireRightMiddle.getId()) {
            return 2;
        } else if (viewId == this.binding.tireLeftOuter.getId()) {
            return -3;
        } else if (viewId == this.binding.tireRightOuter.getId()) {
            return 3;
        }
        return null;
    }

    /**
     * Setzt Wert und Hintergrund eines Reifens.
     *
     * @param tireIndex - der Index des Reifens
     * @param value - Der Reifendruck, der im Button dargestellt wird
     * @param stateLevel - der Zustand, nach dem der Hintergrund gewählt wird
     */
    public void setTireValue(int tireIndex, final Double value, final TireStateLevel stateLevel) {
        final Button button = getTire(tireIndex);

        if (button != null) {
            // Visibility is recomputed on every tire value, so it follows the pair counts current
            // at that call.
            makeTirePairsVisible(maxTirePairCountOnVehicle, maxTirePairCountOnAxle);

            if (value != null) {
                button.setText(singlePointPrecisionFormat.format(value));
            } else {
                // A null pressure clears the text, while the background is still updated from the
                // state level.
                button.setText(null);
            }
            button.setBackground(getResources().getDrawable(getBackgroundForEventLevel(stateLevel)));
        }
    }

    /**
     * Setzt den Reifendruck einer Achse.
     *
     * @param value - Der Reifendruck, der im Textfeld der Achse dargestellt wird
     */
    public void setValueOnAxle(final Double value) {

        // The label is shown even when the value is null, then displaying only the axle title.
        binding.textViewAxle.setVisibility(VISIBLE);

        if (value != null) {
            binding.textViewAxle.setText(getAxleTextViewText(singlePointPrecisionFormat.format(value)));
        } else {
            binding.textViewAxle.setText(getAxleTextViewText(null));
        }
    }

    /**
     * Macht alle Reifenzwillinge sichtbar, die ein Fahrzeug <b>haben</b> kann und versteckt alle, die es nicht haben kann.
     * Im Anschluß werden alle Zwillinge versteckt, die die jeweilige Achse nicht hat.
     */
    private void makeTirePairsVisible(int maxTirePairsOnVehicle, int maxTirePairsOnAxle) {

        // First step sizes the view to the vehicle: three or more pairs show all, two drop the
        // outer pair, and any lower count keeps only the inner pair.
        if (maxTirePairsOnVehicle >= 3) {
            setVisibilityOfInnerPair(VISIBLE);
            setVisibilityOfMiddlePair(VISIBLE);
            setVisibilityOfOuterPair(VISIBLE);
        } else {
            setVisibilityOfOuterPair(View.GONE);
            if (maxTirePairsOnVehicle == 2) {
                setVisibilityOfInnerPair(VISIBLE);
                setVisibilityOfMiddlePair(VISIBLE);
            } else {
                setVisibilityOfMiddlePair(View.GONE);
                setVisibilityOfInnerPair(VISIBLE);
            }
        }

        // Second step hides the innermost pairs the axle lacks; INVISIBLE keeps their layout
        // space, unlike GONE. Example: vehicle 3 and axle 1 give a difference of 2, so only the
        // outer pair stays shown, matching indices ±1 shifted to ±3.
        int differenceOfPairCount = maxTirePairsOnVehicle - maxTirePairsOnAxle;

        if (differenceOfPairCount >= 1) {
            setVisibilityOfInnerPair(INVISIBLE);
            if (differenceOfPairCount >= 2) {
                setVisibilityOfMiddlePair(INVISIBLE);
            }
        }

        // An axle with zero pairs hides everything, overriding both earlier steps.
        if (maxTirePairsOnAxle == 0) {
            setVisibilityOfInnerPair(View.GONE);
            setVisibilityOfMiddlePair(View.GONE);
            setVisibilityOfOuterPair(View.GONE);
        }
    }


    /**
     * Each pair setter switches its axle segment view together with the two tires.
     */
    private void setVisibilityOfInnerPair(int visibility) {
        binding.tireRightInner.setVisibility(visibility);
        binding.tireLeftInner.setVisibility(visibility);
        binding.axleInner.setVisibility(visibility);
    }

    private void setVisibilityOfMiddlePair(int visibility) {
        binding.tireRightMiddle.setVisibility(visibility);
        binding.tireLeftMiddle.setVisibility(visibility);
        binding.axleMiddle.setVisibility(visibility);
    }

    private void setVisibilityOfOuterPair(int visibility) {
        binding.tireRightOuter.setVisibility(visibility);
        binding.tireLeftOuter.setVisibility(visibility);
        binding.axleOuter.setVisibility(visibility);
    }

    private void setListeners() {
        for (Button button : allButtons) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Maps back to axle-relative numbering; the listener is only called when the
                    // view is a known tire and a listener is set.
                    Integer tireIndex = getCorrectedTireIndexForView(v.getId());
                    if (tireIndex != null && tireClickListener != null) {
                        tireClickListener.onTireClick(tireIndex, axle);
                    }
                }
            });
        }
    }

    private SpannableString getAxleTextViewText(final String text) {
        // For axle 2 and value "8.5" this builds "#2\n8.5", and a null value leaves just "#2\n";
        // the newline is always present, so the indexOf below always finds the end of the title.
        final String sourceString = "#" + axle + "\n" + (text != null ? text : "");
        final SpannableString result = new SpannableString(sourceString);

        //Titel der Achse fett darstellen
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, sourceString.indexOf("\n"), 0);

        return result;
    }

    /**
     * Replaces any earlier listener; passing null stops click notifications.
     */
    public void setTireClickListener(IOnTireClickListener listener) {
        this.tireClickListener = listener;
    }


}
