/*
 * Holds one formula as FormulaRepository builds it from JSON: its text, display and link strings,
 * the image URL, the category path it was filed under, and usage data. The fields are public and
 * FormulaRepository sets them directly, while FormulaComparator reads usageCount and lastUsedTime
 * to rank formulas. The underscore-named accessors are aliases for the subCategory and
 * subCategorySecond fields.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class Formula {

    public int rank;
    public String category;
    public boolean needShowInfoBox;
    /**
     * Subtracted directly from another formula's value in FormulaComparator, so its unit decides
     * how much it weighs against usageCount there.
     */
    public long lastUsedTime;
    public String name;
    public String formula;
    /**
     * Maps each constant name to an ArrayList of its string values, as FormulaRepository reads
     * them from the JSON constants object; empty when none are given.
     */
    public HashMap constants;
    public String subCategory;
    /**
     * Variable name strings, with all spaces stripped by FormulaRepository when loaded.
     */
    public List variables;
    /**
     * Name of the innermost group the formula was listed in; FormulaRepository falls back to the
     * sub-category name when the group has none.
     */
    public String subCategorySecond;
    public int usageCount;
    public boolean favorited = false;

    public String information;
    public String imageUrl;
    /**
     * formula content as url
     */
    public String formulaUrl;

    /**
     * information as url
     */
    public String linkInformationUrl;

    public String linkInformation;


    /**
     * @return the subCategorySecond, or an empty string if it is not set
     */
    public final String getSubCategorySecond() {
	// Null maps to an empty string so callers can compare or show it without a null check;
	// getSub_category_second goes through here too.
	if (this.subCategorySecond == null) {
	    return "";
	} else {
	    return this.subCategorySecond;
	}
    }

    public final String getSub_category_second() {
	return getSubCategorySecond();
    }

    public final void setSub_category_second(String subCategorySecond) {
	this.subCategorySecond = subCategorySecond;
    }

    public final String getSub_category() {
	return subCategory;
    }

    public final void setSub_category(String subCategory) {
	this.subCategory = subCategory;
    }

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final String getFormula() {
	return formula;
    }

    public final void setFormula(String formula) {
	this.formula = formula;
    }

    public final String getCategory() {
	return category;
    }

    public final void setCategory(String category) {
	this.category = category;
    }

    public final boolean isFavorited() {
	return favorited;
    }

    public final void setFavorited(boolean favorited) {
	this.favorited = favorited;
    }

    public final void setNeedShowInfoBox(boolean needShowInfoBox) {
	this.needShowInfoBox = needShowInfoBox;
    }

    public final int getRank() {
	return rank;
    }

    public final void setRank(int rank) {
	this.rank = rank;
    }

    public final void setLastUsedTime(long lastUsedTime) {
	this.lastUsedTime = lastUsedTime;
    }

    public final int getUsageCount() {
	return usageCount;
    }

    public final void setUsageCount(int usageCount) {
	this.usageCount = usageCount;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
	// Lists most fields for logging; rank, usage time and the URL fields are left out.
	StringBuilder builder = new StringBuilder();
	builder.append("Formula [name=");
	builder.append(name);
	builder.append(", formula=");
	builder.append(formula);
	builder.append(", variables=");
	builder.append(variables);
	builder.append(", constants=");
	builder.append(constants);
	builder.append(", needShowInfoBox=");
	builder.append(needShowInfoBox);
	builder.append(", favorited=");
	builder.append(favorited);
	builder.append(", category=");
	builder.append(category);
	builder.append(", sub_category=");
	builder.append(subCategory);
	builder.append(", sub_category_second=");
	builder.append(subCategorySecond);
	builder.append(", information=");
	builder.append(information);
	builder.append(", imageUrl=");
	builder.append(imageUrl);
	builder.append("]");
	return builder.toString();
    }

}
