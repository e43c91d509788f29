/*
 * Holds the SQL for the Favorite table: the column list, its create statement, and parameterised
 * insert, delete and select strings.
 */
package unnamed;

public final class FavoriteSql {
	/**
	 * Column names of the Favorite table
	 */
	public static final String[] columns = { "id", "category", "sub_category",
			"second_sub_category", "name", "formula", "info_text",
			"info_imageUrl" };

	/**
	 * Column names are taken from columns by index, so reordering that array changes the created
	 * table.
	 */
	public static final String createTableSql = "CREATE TABLE Favorite ("
			+ columns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, " + columns[1]
			+ " VARCHAR(30), " + columns[2] + " VARCHAR(30), " + columns[3]
			+ " VARCHAR(30), " + columns[4] + " VARCHAR(30), " + columns[5]
			+ " VARCHAR(30), " + columns[6] + " VARCHAR(100), " + columns[7]
			+ " VARCHAR(30))";

	/**
	 * The placeholders follow the column order from category through info_imageUrl. insertFavorite
	 * binds its seven values in that order.
	 */
	public static String insertSql = "insert into Favorite (category,sub_category,second_sub_category,name,formula,info_text,info_imageUrl) values(?,?,?,?,?,?,?) ";
	/**
	 * The key order here is name, formula, category, sub_category, second_sub_category, which
	 * matches the bind order in deleteFavorite.
	 */
	public static String deleteByKeySql = "delete from Favorite where name = ? and formula = ? and category = ? and sub_category = ? and second_sub_category = ? ";
	public static String deleteByIdSql = "delete from Favorite where id =  ?";
	public static String selectByKeySql = "select * from Favorite where name = ? and formula = ? and category = ? and sub_category = ? and second_sub_category = ? ";
	public static String selectAllSql = "select * from Favorite";

}
