// Stand-in for the charting library: the chart's description, which the app only switches off;
// this stand-in draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
