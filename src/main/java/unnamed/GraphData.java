package unnamed;

import java.util.Iterator;
import java.util.List;

import org.achartengine.model.XYSeries;

/**
 * Holds one chart series together with its title, rank and unit, and records the points with the
 * highest and lowest y value; populate rebuilds the series from a list of Pair objects that each
 * hold a Double x and a Double y.
 */
public final class GraphData {
  public XYSeries series;
  public String title;
  public int rank;
  public String unit;
  public RoundedPoint maxPoint = new RoundedPoint();
  public RoundedPoint minPoint = new RoundedPoint();
  private Double maxValue;
  private Double minValue;

  public GraphData() {
  }

  public GraphData(String title, int rank, String unit) {
    this.title = title;
    this.rank = rank;
    this.unit = unit;
  }

  public final void populate(List list) {
    series = new XYSeries("");
    // An empty list leaves an empty series and keeps the earlier max and min points.
    if (list.size() == 0) {
      return;
    }
    // Seeding from the first pair means ties keep the earliest point, since the loop only replaces
    // on a strictly greater or smaller y. Example: y values 2, 5, 5, 1 give max at the first 5 and
    // min at 1.
    maxValue = minValue = (Double) (((Pair) list.get(0)).second);
    maxPoint.valueX = (Double) (((Pair) list.get(0)).first);
    maxPoint.valueY = (Double) (((Pair) list.get(0)).second);
    minPoint.valueX = (Double) (((Pair) list.get(0)).first);
    minPoint.valueY = (Double) (((Pair) list.get(0)).second);
    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
      Pair pair = (Pair) iterator.next();
      series.add((Double) (pair.first), (Double) (pair.second));
      if ((Double) (pair.second) > maxValue) {
        maxValue = (Double) (pair.second);
        maxPoint.valueX = (Double) (pair.first);
        maxPoint.valueY = (Double) (pair.second);
      }
      if ((Double) (pair.second) < minValue) {
        minValue = (Double) (pair.second);
        minPoint.valueX = (Double) (pair.first);
        minPoint.valueY = (Double) (pair.second);
      }
    }
  }
}
