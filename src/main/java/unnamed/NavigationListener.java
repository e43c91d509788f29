/*
 * Callbacks a host implements so fragments can ask it to show a fragment, row, topic, result or
 * search results, to open a category level, or to report a chosen formula.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.soltador.calculator.view.SKFDisplayRow;

public interface NavigationListener {
	public void showFragment(Fragment fragment);

	public void showDisplayRow(SKFDisplayRow cell);

	public void showTopic(DefiniteIntegralFormula topic);

	public void showResult(Expression topic);

	public void showSearchResults(PolynomialEquation equation, String[] tips);
	public void onFormulaSelected(Formula formula);

	public void openCategory(String category);

	public void openSubCategory(String subCategory);

	public void openSecondSubCategory(String secondSubCategory);
}
