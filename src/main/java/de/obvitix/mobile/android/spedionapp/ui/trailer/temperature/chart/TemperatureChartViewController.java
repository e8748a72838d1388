/*
 * Draws up to four trailer temperature series and four set-point series as an MPAndroidChart line
 * chart, and shows a tap marker that lists every series' value at the touched time. setData first
 * stores the graph data and builds the eight series definitions once. It then converts every data
 * point into per-series (time, value) lists, configures the axes and legend, and turns each
 * selected series that has data into one or more line data sets. filterData repeats the drawing
 * from the stored points with a definition list the caller supplies. The series definitions, the
 * stored points and the chart start time are shared with the inner marker, which needs every
 * series list to hold one entry per data point in the same order. Loading, error and no-data
 * states appear in a separate text view instead of the chart.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.chart;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TemperatureDataPoint;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureGraphData;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;

/**
 * The fields below persist between setData and filterData calls, so a filter redraws from the last
 * loaded points. The marker class further down handles what a tap displays.
 */
public class TemperatureChartViewController implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {
	/**
	 * Divisor that turns millisecond timestamps into seconds before they become chart x values;
	 * the axis formatter multiplies by it again to rebuild milliseconds.
	 */
	private static long precision = 1000;
	private TrailerTemperatureGraphData trailerTemperatureGraphData;
	/**
	 * Eight series definitions: indices 0-3 are the temperature sensors and 4-7 the set points.
	 * fillDataArrays and the marker address them by these fixed indices, so the list needs at
	 * least eight entries in this order.
	 */
	private ArrayList<TempDataDef> tempDataDefs = new ArrayList<>();
	/**
	 * Points from the last setData call; the marker reads the timestamp of the tapped point from
	 * here by the same index it uses for the series lists.
	 */
	private ArrayList<TemperatureDataPoint> resData = new ArrayList<>();
	private LineChart mChart;
	/**
	 * clearChart replaces this object rather than emptying it, so each redraw starts from a fresh
	 * LineData.
	 */
	private LineData data = new LineData();
	private TextView mChartInfoText;
	private Date start;
	private Date end;
	/**
	 * Seconds value of the first data point, subtracted from every x value. Entries store x as a
	 * float, which cannot hold epoch seconds exactly, so relative offsets keep neighbouring points
	 * apart. For example, points at 5,000,000 ms and 5,060,000 ms give a begin of 5000 and x
	 * values 0 and 60.
	 */
	private Long timeBeginOfChart = null;
	private final Activity activity;

	/**
	 * Both views are looked up in the activity's current layout, so its content view must already
	 * be set; the controller starts in the loading state.
	 */
	TemperatureChartViewController(Activity activity) {
		this.activity = activity;
		this.mChart = activity.findViewById(R.id.trailer_temperature_chart);
		this.mChartInfoText = activity.findViewById(R.id.trailer_temperature_text_view);

		setLoadingMessage();

		mChart.getPaint(7).setTextSize(Utils.convertDpToPixel(16));
	}

	/**
	 * Adds one line segment for a series. An empty list adds nothing, so runs of consecutive
	 * missing values create no empty data sets. Dashed series also get smaller circles without
	 * holes.
	 */
	private void addDataSet(ArrayList<Entry> values, TempDataDef tempDataDef) {
		if (values.size() > 0) {
			LineDataSet set = new LineDataSet(values, "");
			set.setColor(tempDataDef.getColor());
			set.setCircleColor(tempDataDef.getColor());
			set.setDrawValues(false);
			set.setLineWidth(3f);
			if (tempDataDef.isDashedLine()) {
				set.enableDashedLine(10f, 3f, 0f);
				set.setCircleRadius(4f);
				set.setDrawCircleHole(false);
			}
			data.addDataSet(set);
		}
	}

	/**
	 * Converts one series into chart entries and splits it at every missing value, so the chart
	 * shows a gap instead of joining across it. For example, the values 1, 2, null, 4 become two
	 * data sets, [1, 2] and [4]. Each x is the entry's time in seconds minus timeBeginOfChart.
	 */
	private void addLine(ArrayList<ChartDataEntry> temperatureValues, TempDataDef tempDataDef) {
		ArrayList<Entry> values = new ArrayList<>();
		ArrayList<ChartDataEntry> dataSelector = TempDataDef.getSelectorOf(tempDataDef);
		// Reached only through addLineIfHasData, whose check guarantees a non-empty selector, so
		// get(0) exists. fillDataArrays gives every series the same timestamps, so each call sets
		// the same start value.
		timeBeginOfChart = (long) (dataSelector.get(0).getX() / precision);

		if (TempDataDef.isSelectedOf(tempDataDef)) {
			for (int i = 0; i < temperatureValues.size(); i++) {
				// A null ends the current segment, and the next present value starts a new list.
				if (temperatureValues.get(i).getX() == null || temperatureValues.get(i).getY() == null) {
					addDataSet(values, tempDataDef);
					values = new ArrayList<>();
				} else {
					values.add(new Entry(
							((long) (TempDataDef.getSelectorOf(tempDataDef).get(i).getX() / precision) - timeBeginOfChart),
							temperatureValues.get(i).getY().floatValue()));
				}
			}
			// Flushes the segment after the last gap, or the whole series when it had no gaps.
			addDataSet(values, tempDataDef);
		}
	}

	/**
	 * Skips series marked unselected and series whose values are all missing; the second check
	 * also keeps addLine from reading an empty list.
	 */
	private void addLineIfHasData(TempDataDef tempDataDef) {
		if (tempDataDef.selectorHasData() && tempDataDef.isSelected()) {
			addLine(tempDataDef.getSelector(), tempDataDef);
		}
	}

	/**
	 * Hands the chart a fresh empty LineData and then clears it, so old data sets cannot reappear
	 * when the next data is added.
	 */
	private void clearChart() {
		this.data = new LineData();
		this.mChart.setData(data);
		this.mChart.notifyDataSetChanged();
		this.mChart.invalidate();
		this.mChart.clear();
	}

	private void clearNoDataMessage() {
		this.mChartInfoText.setVisibility(View.GONE);
		this.mChartInfoText.setText("");
	}

	/**
	 * Builds one entry per data point for each of the eight series, holding the timestamp in
	 * milliseconds and the value or null. Missing values stay in as null entries instead of being
	 * skipped, so index i refers to the same data point in every series; addLine and the marker
	 * depend on that. Values pass through toString and Double.valueOf, so whatever numeric type
	 * the model returns becomes a Double.
	 */
	private void fillDataArrays(ArrayList<TemperatureDataPoint> temperatureGraphDataPoints) {
		ArrayList<ChartDataEntry> yValues1 = new ArrayList<>();
		ArrayList<ChartDataEntry> yValues2 = new ArrayList<>();
		ArrayList<ChartDataEntry> yValues3 = new ArrayList<>();
		ArrayList<ChartDataEntry> yValues4 = new ArrayList<>();
		ArrayList<ChartDataEntry> sPValues1 = new ArrayList<>();
		ArrayList<ChartDataEntry> sPValues2 = new ArrayList<>();
		ArrayList<ChartDataEntry> sPValues3 = new ArrayList<>();
		ArrayList<ChartDataEntry> sPValues4 = new ArrayList<>();
		for (TemperatureDataPoint temperatureGraphDataPoint : temperatureGraphDataPoints) {
			yValues1.add(new ChartDataEntry((double) temperatureGraphDataPoint.getTimestamp().getTime(),
					temperatureGraphDataPoint.getTemperature1() != null
							? Double.valueOf(temperatureGraphDataPoint.getTemperature1().toString()) : null));
			yValues2.add(new ChartDataEntry((double) temperatureGraphDataPoint.getTimestamp().getTime(),
					temperatureGraphDataPoint.getTemperature2() != null
							? Double.valueOf(temperatureGraphDataPoint.getTemperature2().toString()) : null));
			yValues3.add(new ChartDataEntry((double) temperatureGraphDataPoint.getTimestamp().getTime(),
					temperatureGraphDataPoint.getTemperature3() != null
							? Double.valueOf(temperatureGraphDataPoint.getTemperature3().toString()) : null));
			yValues4.add(new ChartDataEntry((double) temperatureGraphDataPoint.getTimestamp().getTime(),
					temperatureGraphDataPoint.getTemperature4() != null
							? Double.valueOf(temperatureGraphDataPoint.getTemperature4().toString()) : null));
			sPValues1.add(new ChartDataEntry((double) temperatureGraphDataPoint.getTimestamp().getTime(),
					temperatureGraphDataPoint.getSetPoint1() != null
							? Double.valueOf(temperatureGraphDataPoint.getSetPoint1().toString()) : null));
			sPValues2.add(new ChartDataEntry((double) temperatureGraphDataPoint.getTimestamp().getTime(),
					temperatureGraphDataPoint.getSetPoint2() != null
							? Double.valueOf(temperatureGraphDataPoint.getSetPoint2().toString()) : null));
			sPValues3.add(new ChartDataEntry((double) temperatureGraphDataPoint.getTimestamp().getTime(),
					temperatureGraphDataPoint.getSetPoint3() != null
							? Double.valueOf(temperatureGraphDataPoint.getSetPoint3().toString()) : null));
			sPValues4.add(new ChartDataEntry((double) temperatureGraphDataPoint.getTimestamp().getTime(),
					temperatureGraphDataPoint.getSetPoint4() != null
							? Double.valueOf(temperatureGraphDataPoint.getSetPoint4().toString()) : null));
		}
		// Fixed mapping: positions 0-3 receive the temperatures and 4-7 the set points, matching
		// the order in which initTempDef creates them.
		tempDataDefs.get(0).setSelector(yValues1);
		tempDataDefs.get(1).setSelector(yValues2);
		tempDataDefs.get(2).setSelector(yValues3);
		tempDataDefs.get(3).setSelector(yValues4);
		tempDataDefs.get(4).setSelector(sPValues1);
		tempDataDefs.get(5).setSelector(sPValues2);
		tempDataDefs.get(6).setSelector(sPValues3);
		tempDataDefs.get(7).setSelector(sPValues4);
	}

	private void generateLegend() {
		// custom legend entries for every selected line that has data
		com.github.mikephil.charting.components.Legend l = mChart.getLegend();
		ArrayList<com.github.mikephil.charting.components.LegendEntry> legendEntries = new ArrayList<com.github.mikephil.charting.components.LegendEntry>();
		for (int i = 0; i < tempDataDefs.size(); i++) {
			// Uses the same condition as addLineIfHasData, so the legend lists exactly the series
			// that get drawn.
			if (tempDataDefs.get(i).selectorHasData() && tempDataDefs.get(i).isSelected()) {
				com.github.mikephil.charting.components.LegendEntry entry = new com.github.mikephil.charting.components.LegendEntry();
				entry.label = tempDataDefs.get(i).getName();
				entry.formColor = tempDataDefs.get(i).getColor();
				legendEntries.add(entry);
			}
		}
		// Custom entries replace the automatic legend, which would list each data set separately,
		// and addDataSet gives every set an empty label while a series with gaps yields several
		// sets.
		l.setCustom(legendEntries);

		l.setWordWrapEnabled(true);
	}

	/**
	 * Builds the eight default definitions. Each gets the graph data's custom name, or the
	 * localized default followed by a number, plus a fixed colour, no values yet, and the selected
	 * flag. Temperatures draw solid and set points dashed. trailerTemperatureGraphData must
	 * already be set, as setData ensures.
	 */
	private void initTempDef() {
		if (tempDataDefs.size() == 0) {
			tempDataDefs.clear();
			tempDataDefs.add(
					new TempDataDef(
							trailerTemperatureGraphData.getTemperature1CustomName() != null
									? trailerTemperatureGraphData.getTemperature1CustomName()
									: activity.getString(R.string.temperature) + " 1",
							Color.rgb(193, 37, 82), null, false, true));
			tempDataDefs.add(new TempDataDef(
					trailerTemperatureGraphData.getTemperature2CustomName() != null
							? trailerTemperatureGraphData.getTemperature2CustomName()
							: activity.getString(R.string.temperature) + " 2",
					Color.rgb(255, 102, 0), null, false, true));
			tempDataDefs.add(new TempDataDef(
					trailerTemperatureGraphData.getTemperature3CustomName() != null
							? trailerTemperatureGraphData.getTemperature3CustomName()
							: activity.getString(R.string.temperature) + " 3",
					Color.rgb(193, 137, 182), null, false, true));
			tempDataDefs.add(new TempDataDef(
					trailerTemperatureGraphData.getTemperature4CustomName() != null
							? trailerTemperatureGraphData.getTemperature4CustomName()
							: activity.getString(R.string.temperature) + " 4",
					Color.rgb(193, 237, 82), null, false, true));
			// From here on the fourth constructor argument is true, so the set points draw as
			// dashed lines.
			tempDataDefs.add(new TempDataDef(
					trailerTemperatureGraphData.getSetPoint1CustomName() != null
							? trailerTemperatureGraphData.getSetPoint1CustomName()
							: activity.getString(R.string.set_point) + " 1",
					Color.rgb(41, 141, 240), null, true, true));
			tempDataDefs.add(new TempDataDef(
					trailerTemperatureGraphData.getSetPoint2CustomName() != null
							? trailerTemperatureGraphData.getSetPoint2CustomName()
							: activity.getString(R.string.set_point) + " 2",
					Color.rgb(106, 150, 31), null, true, true));
			tempDataDefs.add(new TempDataDef(
					trailerTemperatureGraphData.getSetPoint3CustomName() != null
							? trailerTemperatureGraphData.getSetPoint3CustomName()
							: activity.getString(R.string.set_point) + " 3",
					Color.rgb(141, 41, 240), null, true, true));
			tempDataDefs.add(new TempDataDef(
					trailerTemperatureGraphData.getSetPoint4CustomName() != null
							? trailerTemperatureGraphData.getSetPoint4CustomName()
							: activity.getString(R.string.set_point) + " 4",
					Color.rgb(91, 101, 140), null, true, true));
		}
	}

	private void refreshChart() {
		mChart.notifyDataSetChanged();
		mChart.invalidate();
	}

	/**
	 * Configures interaction, axes, legend and marker on every redraw. It must run after
	 * fillDataArrays, because generateLegend reads the freshly filled series.
	 */
	private void setChart() {
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setDrawGridBackground(false);
		mChart.setHighlightPerDragEnabled(true);
		mChart.getDescription().setEnabled(false);
		// x values are in seconds, so zooming stops at a window no narrower than 50 seconds.
		mChart.setVisibleXRangeMinimum(50);

		// legend
		mChart.getLegend().setTextSize(15);
		mChart.getLegend().setWordWrapEnabled(true);

		// axes
		AxisBase xAxis = mChart.getXAxis();
		xAxis.setTextSize(13);

		// The same axis object as xAxis, typed as XAxis to reach the position and formatter
		// setters.
		com.github.mikephil.charting.components.XAxis xAxis2 = mChart.getXAxis();
		xAxis2.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
		xAxis2.setDrawGridLines(true);
		xAxis2.setTextColor(DarkModeHelper.getColorFromAttribute(mChart.getContext(), R.attr.contrastToBackgroundPrimaryColor));
		// The true flag forces exactly four labels, spread evenly over the visible range.
		xAxis2.setLabelCount(4, true);
		xAxis2.setDrawAxisLine(true);
		xAxis2.setTextSize(13);
		// Turns a relative-seconds x value back into a date. It adds timeBeginOfChart, truncates
		// to long, then multiplies by precision; a begin of 5000 and a value of 60 give 5060 s,
		// i.e. 5,060,000 ms. timeBeginOfChart is read when labels are drawn, so they follow the
		// last addLine call.
		xAxis2.setValueFormatter(new DefaultAxisValueFormatter(0) {
			private SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM HH:mm", Locale.getDefault());

			@Override
			public int getDecimalDigits() {
				return 0;
			}

			@Override
			public String getFormattedValue(float value) {
				return mFormat.format(new Date((long) (timeBeginOfChart + (double) value) * precision));
			}
		});

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis
				.setTextColor(DarkModeHelper.getColorFromAttribute(mChart.getContext(), R.attr.contrastToBackgroundPrimaryColor));
		leftAxis.setTextSize(13);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		rightAxis.setTextColor(DarkModeHelper.getColorFromAttribute(mChart.getContext(), R.attr.contrastToBackgroundPrimaryColor));
		rightAxis.setEnabled(true);
		rightAxis.setTextSize(13);

		// legend
		generateLegend();

		mChart.getLegend().setEnabled(true);
		mChart.getLegend().setTextColor(DarkModeHelper.getColorFromAttribute(mChart.getContext(),
				R.attr.contrastToBackgroundPrimaryColor));
		mChart.getDescription().setTextColor(DarkModeHelper.getColorFromAttribute(mChart.getContext(),
				R.attr.contrastToBackgroundPrimaryColor));

		// The marker is an inner class, so on each tap it reads the controller's current
		// tempDataDefs and resData.
		com.github.mikephil.charting.components.MarkerView mv = new CustomTemperatureMarker(activity, R.layout.trailer_custom_marker);
		mv.setChartView(mChart);
		mChart.setMarker(mv);
	}

	/**
	 * With at least one data set, the chart receives the data. Otherwise, including when every
	 * series is unselected or empty, the info text shows the localized no-data message with the
	 * requested start and end. The chart's own no-data text is blanked so only one message shows.
	 */
	private void showData(LineData data) {
		// set data
		if (data != null && data.getDataSets().size() > 0) {
			mChart.setData(data);
		} else {
			String message = MessageFormatWithQuoteEscaping.format(
					activity.getString(R.string.trailer_temperature_no_data_chart_message),
					DateUtilities.toString(start, "dd.MM.yy HH:mm"),
					DateUtilities.toString(end, "dd.MM.yy HH:mm"));
			mChart.setNoDataText("");
			mChartInfoText.setVisibility(View.VISIBLE);
			mChartInfoText.setText(message);
		}
	}

	/**
	 * Redraws from the stored points using a replacement definition list. When nothing is stored,
	 * it only clears the chart and leaves the current info text, such as a loading or error
	 * message, in place.
	 */
	void filterData(ArrayList<TempDataDef> tempDataDefs, Date start, Date end) {
		clearChart();
		this.start = start;
		this.end = end;
		// The passed list becomes shared state. fillDataArrays then overwrites its selectors, so
		// the list needs the same eight-entry order.
		this.tempDataDefs = tempDataDefs;
		if (trailerTemperatureGraphData != null && trailerTemperatureGraphData.getDataPoints().size() > 0) {
			clearNoDataMessage();
			fillDataArrays(trailerTemperatureGraphData.getDataPoints());
			setChart();
			for (int i = 0; i < tempDataDefs.size(); i++) {
				addLineIfHasData(tempDataDefs.get(i));
			}
			showData(data);
			refreshChart();
		}
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
	}

	void resetZoom() {
		mChart.fitScreen();
	}

	/**
	 * Records the range used in the no-data message and clears the previous output. It then either
	 * draws the given data or, for null, shows the no-data message.
	 */
	void setData(TrailerTemperatureGraphData temperatureGraphData, Date start, Date end) {
		this.start = start;
		this.end = end;
		clearNoDataMessage();
		clearChart();
		if (temperatureGraphData != null) {
			this.trailerTemperatureGraphData = temperatureGraphData;
			// Definitions survive later loads, keeping names, colours and selection, as does a
			// list given through setTempDataDefs. Only the first load builds them from this data's
			// custom names.
			if (tempDataDefs.size() == 0) {
				initTempDef();
			}
			resData = temperatureGraphData.getDataPoints();
			fillDataArrays(resData);
			setChart();
			for (int i = 0; i < tempDataDefs.size(); i++) {
				addLineIfHasData(tempDataDefs.get(i));
			}
			showData(data);
			refreshChart();
		} else {
			// no data available
			showData(null);
		}
	}

	/**
	 * Also called from the constructor before any data exists; the chart's own no-data text is
	 * blanked so only the info text shows.
	 */
	void setLoadingMessage() {
		clearChart();
		mChartInfoText.setVisibility(View.VISIBLE);
		mChartInfoText.setText(activity.getString(R.string.loading));
		mChart.setNoDataText("");
	}

	/**
	 * Dropping the stored data means later filterData calls only clear the chart until setData
	 * supplies new data.
	 */
	void setNetworkErrorMessage() {
		clearChart();
		this.trailerTemperatureGraphData = null;
		mChartInfoText.setVisibility(View.VISIBLE);
		mChartInfoText.setText(activity.getString(R.string.trailer_temperature_loading_error));
		mChart.setNoDataText("");
	}

	/**
	 * Returns the live list, not a copy; changes to its entries affect the next redraw and the
	 * marker.
	 */
	ArrayList<TempDataDef> getTempDataDefs() {
		return tempDataDefs;
	}

	/**
	 * Replaces the definitions without redrawing. A non-empty list set here stops setData from
	 * building the defaults.
	 */
	void setTempDataDefs(ArrayList<TempDataDef> tempDataDefs) {
		this.tempDataDefs = tempDataDefs;
	}

	/**
	 * Display settings and current values for one series: name, colour, dash style, selection flag
	 * and the per-point entries held in selector. It is Parcelable, so a whole definition, values
	 * included, can be written to a Parcel and rebuilt.
	 */
	static class TempDataDef implements Parcelable {
		public static final Creator<TempDataDef> CREATOR = new Creator<TempDataDef>() {
			@Override
			public TempDataDef createFromParcel(Parcel in) {
				return new TempDataDef(in);
			}

			@Override
			public TempDataDef[] newArray(int size) {
				return new TempDataDef[size];
			}
		};
		private int color;
		private boolean dashedLine;
		private String name;
		private ArrayList<ChartDataEntry> selector;
		private boolean isSelected;

		TempDataDef(String name, int color, ArrayList<ChartDataEntry> selector, boolean dashedLine, boolean isSelected) {
			this.name = name;
			this.color = color;
			this.dashedLine = dashedLine;
			this.selector = selector;
			this.isSelected = isSelected;
		}

		static boolean isSelectedOf(TempDataDef tempDataDef) {
			return tempDataDef.isSelected;
		}

		static ArrayList<ChartDataEntry> getSelectorOf(TempDataDef tempDataDef) {
			return tempDataDef.selector;
		}

		/**
		 * True only when the list exists and at least one value is non-null. An empty list, or one
		 * holding only gaps, counts as no data; x is not checked.
		 */
		boolean selectorHasData() {
			if (selector != null) {
				for (ChartDataEntry i : selector) {
					if (i.getY() != null) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order here must match the read order in the Parcel constructor: name, colour,
		 * entries, dash flag, selection flag. Each boolean travels as one byte.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeInt(color);
			dest.writeTypedList(selector);
			dest.writeByte((byte) (dashedLine ? 1 : 0));
			dest.writeByte((byte) (isSelected ? 1 : 0));
		}

		/**
		 * Reads the fields back in writeToParcel's order; the entries are rebuilt through
		 * ChartDataEntry.CREATOR.
		 */
		TempDataDef(Parcel in) {
			name = in.readString();
			color = in.readInt();
			selector = in.createTypedArrayList(ChartDataEntry.CREATOR);
			dashedLine = in.readByte() != 0;
			isSelected = in.readByte() != 0;
		}

		public int getColor() {
			return this.color;
		}

		public String getName() {
			return this.name;
		}

		public ArrayList<ChartDataEntry> getSelector() {
			return this.selector;
		}

		boolean isDashedLine() {
			return this.dashedLine;
		}

		public boolean isSelected() {
			return this.isSelected;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public void setSelector(ArrayList<ChartDataEntry> selector) {
			this.selector = selector;
		}
	}

	/**
	 * Tap marker that lists the values of all series at the touched time and shows in bold the
	 * value matching the tapped line. It is non-static so it can reach the controller's
	 * tempDataDefs, resData, timeBeginOfChart and activity.
	 */
	public class CustomTemperatureMarker extends com.github.mikephil.charting.components.MarkerView {
		/**
		 * Field initializers run after the MarkerView constructor has inflated layoutResource, so
		 * these lookups find the rows of the marker layout.
		 */
		private TextView temperature1 = findViewById(R.id.trailerTemperature1);
		private TextView temperature2 = findViewById(R.id.trailerTemperature2);
		private TextView temperature3 = findViewById(R.id.trailerTemperature3);
		private TextView temperature4 = findViewById(R.id.trailerTemperature4);
		private TextView setPoint1 = findViewById(R.id.trailerSetPoint1);
		private TextView setPoint2 = findViewById(R.id.trailerSetPoint2);
		private TextView setPoint3 = findViewById(R.id.trailerSetPoint3);
		private TextView setPoint4 = findViewById(R.id.trailerSetPoint4);
		private TextView time = findViewById(R.id.trailerDate);

		public CustomTemperatureMarker(Context context, int layoutResource) {
			super(context, layoutResource);
		}

		/**
		 * Centres the marker horizontally above the point. Before the view is measured its width
		 * is 0, and no offset is applied.
		 */
		@Override
		public MPPointF getOffset() {
			if (getWidth() != 0) {
				return new MPPointF(-(getWidth() / 2), -getHeight());
			} else {
				return new MPPointF();
			}
		}

		/**
		 * Maps a tapped x in relative seconds back to a data-point index by recomputing each
		 * entry's relative seconds the way addLine did. It searches the definitions in list order
		 * and returns the first index whose time matches and whose value is present. Because
		 * fillDataArrays aligns all series, the index applies to each of them. For example, a
		 * tapped x of 60 with a begin of 5000 matches the entry whose x is 5,060,000 ms. It falls
		 * back to 0 when nothing matches.
		 */
		private int getIndex(Float position) {
			for (TempDataDef tempDataDef : tempDataDefs
			) {
				for (int i = 0; i < tempDataDef.getSelector().size(); i++) {
					if (((long) (TempDataDef.getSelectorOf(tempDataDef).get(i).getX() / precision) - timeBeginOfChart
							== position)
							&& tempDataDef.getSelector().get(i).getY() != null
					) {
						return i;
					}
				}
			}
			return 0;
		}

		/**
		 * Returns the value of series pos at index as text, or null when that value is missing or
		 * the series is unselected; a null result hides the row.
		 */
		private String getSelectorFromPosition(int pos, Integer index) {
			if (index != null &&
					tempDataDefs.get(pos).getSelector().get(index).getY() != null &&
					tempDataDefs.get(pos).isSelected()
			) {
				return tempDataDefs.get(pos)
						.getSelector().get(index).getY().toString();
			} else {
				return null;
			}
		}

		/**
		 * Fills the eight rows for the tapped point. A row appears only for a selected series with
		 * a value there, labelled with its name or the localized default. When called on the UI
		 * thread, runOnUiThread runs the lambda at once, so the rows are filled before
		 * super.refreshContent measures and lays out the marker.
		 */
		@SuppressLint("SetTextI18n")
		@Override
		public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
			activity.runOnUiThread(() -> {
				int index = getIndex(e.getX());

				if (getSelectorFromPosition(0, index) != null) {
					temperature1.setVisibility(View.VISIBLE);
					highLightSelected(temperature1, tempDataDefs.get(0).getSelector().get(index).getY(), e.getY());
					temperature1.setText(tempDataDefs.get(0).getName() != null ?
							tempDataDefs.get(0).getName() + ": " + getSelectorFromPosition(0, index) + " ºC" :
							activity.getString(R.string.temperature) + " 1: " + getSelectorFromPosition(0, index) + " ºC");
				} else {
					temperature1.setVisibility(View.GONE);
				}
				if (getSelectorFromPosition(1, index) != null) {
					temperature2.setVisibility(View.VISIBLE);
					highLightSelected(temperature2, tempDataDefs.get(1).getSelector().get(index).getY(), e.getY());
					temperature2.setText(tempDataDefs.get(1).getName() != null ?
							tempDataDefs.get(1).getName() + ": " + getSelectorFromPosition(1, index) + " ºC" :
							activity.getString(R.string.temperature) + " 2: " + getSelectorFromPosition(1, index) + " ºC");
				} else {
					temperature2.setVisibility(View.GONE);
				}
				if (getSelectorFromPosition(2, index) != null) {
					temperature3.setVisibility(View.VISIBLE);
					highLightSelected(temperature3, tempDataDefs.get(2).getSelector().get(index).getY(), e.getY());
					temperature3.setText(tempDataDefs.get(2).getName() != null ?
							tempDataDefs.get(2).getName() + ": " + getSelectorFromPosition(2, index) + " ºC" :
							activity.getString(R.string.temperature) + " 3: " + getSelectorFromPosition(2, index) + " ºC");
				} else {
					temperature3.setVisibility(View.GONE);
				}
				if (getSelectorFromPosition(3, index) != null) {
					temperature4.setVisibility(View.VISIBLE);
					highLightSelected(temperature4, tempDataDefs.get(3).getSelector().get(index).getY(), e.getY());
					temperature4.setText(tempDataDefs.get(3).getName() != null ?
							tempDataDefs.get(3).getName() + ": " + getSelectorFromPosition(3, index) + " ºC" :
							activity.getString(R.string.temperature) + " 4: " + getSelectorFromPosition(3, index) + " ºC");
				} else {
					temperature4.setVisibility(View.GONE);
				}
				if (getSelectorFromPosition(4, index) != null) {
					setPoint1.setVisibility(View.VISIBLE);
					highLightSelected(setPoint1, tempDataDefs.get(4).getSelector().get(index).getY(), e.getY());
					setPoint1.setText(tempDataDefs.get(4).getName() != null ?
							tempDataDefs.get(4).getName() + ": " + getSelectorFromPosition(4, index) + " ºC" :
							activity.getString(R.string.set_point) + " 1: " + getSelectorFromPosition(4, index) + " ºC");
				} else {
					setPoint1.setVisibility(View.GONE);
				}
				if (getSelectorFromPosition(5, index) != null) {
					setPoint2.setVisibility(View.VISIBLE);
					highLightSelected(setPoint2, tempDataDefs.get(5).getSelector().get(index).getY(), e.getY());
					setPoint2.setText(tempDataDefs.get(5).getName() != null ?
							tempDataDefs.get(5).getName() + ": " + getSelectorFromPosition(5, index) + " ºC" :
							activity.getString(R.string.set_point) + " 2: " + getSelectorFromPosition(5, index) + " ºC");
				} else {
					setPoint2.setVisibility(View.GONE);
				}
				if (getSelectorFromPosition(6, index) != null) {
					setPoint3.setVisibility(View.VISIBLE);
					highLightSelected(setPoint3, tempDataDefs.get(6).getSelector().get(index).getY(), e.getY());
					setPoint3.setText(tempDataDefs.get(6).getName() != null ?
							tempDataDefs.get(6).getName() + ": " + getSelectorFromPosition(6, index) + " ºC" :
							activity.getString(R.string.set_point) + " 3: " + getSelectorFromPosition(6, index) + " ºC");
				} else {
					setPoint3.setVisibility(View.GONE);
				}
				if (getSelectorFromPosition(7, index) != null) {
					setPoint4.setVisibility(View.VISIBLE);
					highLightSelected(setPoint4, tempDataDefs.get(7).getSelector().get(index).getY(), e.getY());
					setPoint4.setText(tempDataDefs.get(7).getName() != null ?
							tempDataDefs.get(7).getName() + ": " + getSelectorFromPosition(7, index) + " ºC" :
							activity.getString(R.string.set_point) + " 4: " + getSelectorFromPosition(7, index) + " ºC");
				} else {
					setPoint4.setVisibility(View.GONE);
				}

				// The date row changes only when at least one row is shown; otherwise it keeps its
				// previous text. The time comes from resData at the same index.
				if (getSelectorFromPosition(0, index) == null && getSelectorFromPosition(1, index) == null &&
						getSelectorFromPosition(2, index) == null && getSelectorFromPosition(3, index) == null &&
						getSelectorFromPosition(4, index) == null && getSelectorFromPosition(5, index) == null &&
						getSelectorFromPosition(6, index) == null && getSelectorFromPosition(7, index) == null
				) {
					// do nothing
				} else {
					Date date = new Date(resData.get(index).getTimestamp().getTime());
					time.setText(MessageFormatWithQuoteEscaping.format(
							getContext().getString(R.string.trailer_temperature_date),
							DateUtilities.toString(date, "dd.MM HH:mm:ss")));
				}
			});
			super.refreshContent(e, highlight);
		}

		/**
		 * Bolds the row when its value, taken as a float, exactly equals the third argument, which
		 * refreshContent passes as the tapped entry's y. Two series with equal values at that time
		 * are both bolded. Comparing as floats matches the chart, which stores y as a float.
		 */
		private void highLightSelected(TextView setPoint, Double y, float x) {
			if (y.floatValue() == x) {
				setPoint.setTypeface(null, Typeface.BOLD);

			} else {
				setPoint.setTypeface(null, Typeface.NORMAL);
			}
		}
	}

	/**
	 * Nullable (time, value) pair for one data point of one series: x is a millisecond timestamp
	 * and y the reading, or null when missing.
	 */
	private static class ChartDataEntry implements Parcelable {
		public static final Creator<ChartDataEntry> CREATOR = new Creator<ChartDataEntry>() {
			@Override
			public ChartDataEntry createFromParcel(Parcel in) {
				return new ChartDataEntry(in);
			}

			@Override
			public ChartDataEntry[] newArray(int size) {
				return new ChartDataEntry[size];
			}
		};
		Double x;
		Double y;

		ChartDataEntry(Double x, Double y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes each field as a presence byte, followed by the double only when the field is
		 * present, so null survives the round trip. For example, x 5000.0 with y null writes 1,
		 * 5000.0, 0.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			if (x == null) {
				dest.writeByte((byte) (0));
			} else {
				dest.writeByte((byte) (1));
				dest.writeDouble(x);
			}
			if (y == null) {
				dest.writeByte((byte) (0));
			} else {
				dest.writeByte((byte) (1));
				dest.writeDouble(y);
			}
		}

		/**
		 * Mirrors writeToParcel: a 0 byte means null, and no double follows it.
		 */
		ChartDataEntry(Parcel in) {
			if (in.readByte() == 0) {
				x = null;
			} else {
				x = in.readDouble();
			}
			if (in.readByte() == 0) {
				y = null;
			} else {
				y = in.readDouble();
			}
		}

		public Double getX() {
			return x;
		}

		Double getY() {
			return y;
		}
	}
}
