/*
 * Builds a statistics dashboard inside a scrollable pane: a column of labelled progress bars, a
 * doughnut chart of four labelled values and a line chart, all filled with fixed or random sample
 * values at startup. initialize must run first, since it stores the app and scene, wires swipe
 * scrolling and builds every chart; initalizeAction then attaches the filter button and date
 * picker handlers. The date filter menu drives both the button caption and default_view, which
 * initLineChart reads once as the x-axis label.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.DoughnutChart;
import com.telvozo.components.ProgressIndicatorBar;
import com.telvozo.events.EventScrollToSwipePane;
import com.telvozo.pos.forms.AppView;

import java.time.LocalDate;
import java.util.concurrent.ThreadLocalRandom;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Side;
import javafx.scene.Scene;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.SwipeEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class StatsController implements IAppController {

	/**
	 * Maximum of every progress bar; the first bar is filled to it and the others get random
	 * values below it.
	 */
	final int TOTAL_PROGRESS = 80;
	final String WORK_DONE_LABEL_FORMAT = "%.0f";

	// MASTER PANE
	private AppView m_App;
	private Scene m_scene;

	// TOP LISTE
	@FXML
	private ContextMenu actionMenuFilterDate;
	@FXML
	private Button btnFilterDate;
	@FXML
	private DatePicker datePickerFilter;
	@FXML
	private ToggleGroup toggleFiltredView;
	@FXML
	private VBox vboxPaneTopItemContent;


  	@FXML
  	private StackPane  paneDonuChart;
  	@FXML
  	private StackPane  paneLineChart;
	@FXML
	private ScrollPane paneRoot;

	// scroll position driven by swipe gestures
	final IntegerProperty vValueProperty = new SimpleIntegerProperty(0);
	/**
	 * Amount added or subtracted per swipe, in the same units as vvalue.
	 */
	final int steps = 5; 



	// FILTER DATE
	private String default_view = "day";

	private EventScrollToSwipePane m_eventScrollToSwipePane;

    
	@Override
	public void initialize(AppView app, Scene scene) throws BasicException {
		
		m_App = app;
		m_scene = scene;
		
		System.out.println("v : "+ scene.getWidth());
		// With auto-hide off, the menu stays open until the filter button is pressed again, which
		// initalizeAction handles as a toggle.
		actionMenuFilterDate.setAutoHide(false);
		datePickerFilter.setShowWeekNumbers(false);
		datePickerFilter.setValue(LocalDate.now());
		setButtonFilterText("Jour");
		m_eventScrollToSwipePane = new EventScrollToSwipePane();

		// Once bound, vvalue cannot be set directly; calling setVvalue would throw.
		paneRoot.vvalueProperty().bind(vValueProperty);

		paneRoot.addEventFilter(SwipeEvent.SWIPE_DOWN, new EventHandler<SwipeEvent>() {
			@Override
			public void handle(SwipeEvent event) {
				System.out.println("swipe Down");
				// Each swipe down moves back by steps, clamped at vmin after truncating it to int;
				// consume stops the ScrollPane from handling the gesture itself.
				vValueProperty.set(Math.max((int) paneRoot.getVmin(), vValueProperty.get() - steps));
				event.consume();
			}
		});

		paneRoot.addEventFilter(SwipeEvent.SWIPE_UP, new EventHandler<SwipeEvent>() {
			@Override
			public void handle(SwipeEvent event) {
				System.out.println("swipe up");
				// Mirror of swipe down: forward by steps, clamped at vmax truncated to int.
				vValueProperty.set(Math.min((int) paneRoot.getVmax(), vValueProperty.get() + steps));
				event.consume();
			}
		});

		paneRoot.setOnMousePressed(m_eventScrollToSwipePane);
		paneRoot.setOnMouseReleased(m_eventScrollToSwipePane);


		paneRoot.setOnScroll(new EventHandler<ScrollEvent>() {
			@Override
			public void handle(ScrollEvent event)
			{
		
			}
		});


		// work done vbox
		for (int i = 0; i < 5; i++) {
			Label m_labelItem = new Label("Produit " + (i+1));
			double currentValue = 0.0;
			if (i == 0) {
				currentValue = TOTAL_PROGRESS;
			} else {
				// The random range narrows as i grows: i=1 draws from [60,70), i=2 from [40,60),
				// i=3 from [20,50) and i=4 from [0,40), since the upper bound of nextInt is
				// exclusive; later products tend to show lower progress.
				currentValue = ThreadLocalRandom.current().nextInt(Math.abs(TOTAL_PROGRESS - (i * 20)),Math.abs(TOTAL_PROGRESS - (i * 10)));
			}

			ProgressIndicatorBar bar = new ProgressIndicatorBar(TOTAL_PROGRESS, currentValue, WORK_DONE_LABEL_FORMAT, "info");
			bar.init();
			vboxPaneTopItemContent.getChildren().addAll(m_labelItem, bar);
		}

		// init pie chart
		initDonuChart();

		// init line chart
		initLineChart();
		
	}

	@Override
	public void initalizeAction() {

		// action on filter Date/Month/Year
    	btnFilterDate.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                Button me = (Button) event.getSource();
				
					if(!actionMenuFilterDate.isShowing())
					{
						// Shown below the button, shifted 50 pixels left and 5 down.
						actionMenuFilterDate.show(me, Side.BOTTOM, -50 , 5);
					}
					else{
						actionMenuFilterDate.hide();
					}

            }
			});

			datePickerFilter.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					LocalDate date = datePickerFilter.getValue();
					System.out.println("click picker " + date);
					if (!datePickerFilter.isShowing()) {
						datePickerFilter.show();
					} else {
						datePickerFilter.hide();
					}

				}
			});

	}

    private void initLineChart() {
		final NumberAxis xAxis = new NumberAxis();

		final NumberAxis yAxis = new NumberAxis();
		// The label is taken from default_view only here, so a later filter choice does not
		// relabel this axis.
		xAxis.setLabel(default_view);
		
		final LineChart<Number, Number> lineChart = new LineChart<>(xAxis, yAxis);
        final XYChart.Series<Number, Number> series = new XYChart.Series<>();

		series.getData().add(new XYChart.Data(1, 23));
        series.getData().add(new XYChart.Data(2, 114));
        series.getData().add(new XYChart.Data(3, 15));
		series.getData().add(new XYChart.Data(4, 124));

		lineChart.setLegendVisible(false);
		lineChart.setPrefWidth(paneLineChart.getPrefWidth());

		lineChart.getData().add(series);
        paneLineChart.getChildren().add(lineChart);

		String color = "118, 221, 251";
		
		// update line color
		String styleLine = "-fx-stroke: rgba(" + color +", 1.0);";
		// update symbol color
		String symbolStyle = "-fx-background-color: " + "rgba(" + color +", 1.0), whitesmoke;";
		// set line color
		series.getNode().lookup(".chart-series-line").setStyle(styleLine);
		
		// set symbol color
        for (final XYChart.Data<Number, Number> data : series.getData()) {
			data.getNode().lookup(".chart-line-symbol").setStyle(symbolStyle);
        }



    }

    private ObservableList<PieChart.Data> createDataDonuChart() {
		ObservableList<PieChart.Data> data = FXCollections.observableArrayList(
			new PieChart.Data("Espèce", 13),
			new PieChart.Data("CB", 25),
			new PieChart.Data("TR", 10),
			new PieChart.Data("Avoir", 22)
        	); 
        return data;

    }


    private void initDonuChart() {
		ObservableList<PieChart.Data> pieChartData = createDataDonuChart();
		DoughnutChart chart = new DoughnutChart(pieChartData);
		chart.setLegendVisible(false);
		paneDonuChart.getChildren().add(chart);

    }


	private void setButtonFilterText(String text) {
        btnFilterDate.setText(text);
    }

	
	private void updateFilterView(String newValue){
		// Maps the French menu captions to view keys; any other text, including "Jour", falls to
		// "day".
		switch (newValue) {
			case "Semaine":
				default_view = "week";
			break;
		
			case "Mois":
				default_view = "month";
			break;
		
			case "Année":
				default_view = "year";
			break;
		
			default:
			default_view = "day";
			break;
		}
	}

	/**
	 * Copies the chosen radio item's text to the button caption and converts it to a view key; a
	 * null source is ignored.
	 */
	public void handleFilterType(ActionEvent event) {
        RadioMenuItem m_radio = (RadioMenuItem) event.getSource();
        if (m_radio != null) {
			setButtonFilterText(m_radio.getText());
			updateFilterView(m_radio.getText());
        }
    }

}
