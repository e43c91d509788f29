package unnamed;

import java.util.HashMap;
import java.util.List;

public final class Formula {

    public int rank;
    public String category;
    public boolean needShowInfoBox;
    public long lastUsedTime;
    public String name;
    public String formula;
    public HashMap constants;
    public String subCategory;
    public List variables;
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
	if (this.subCategorySecond == null) {
	    return "";
	} else {
	    return this.subCategorySecond;
	}
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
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
