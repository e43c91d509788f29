/*
 * Three result lists a view can show, each set or cleared on its own; PagerFragment implements it.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public interface ResultsView {

	void setFirstItems(List items);

	void clearFirst();

	void setSecondItems(Set items);

	void clearSecond();

	void setThirdItems(List items);

	void clearThird();
}
