// Stand-in for the charting library: a value axis; when enabled the chart writes five evenly
// spaced values along it, with grid lines.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
