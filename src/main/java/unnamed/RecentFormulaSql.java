/*
 * Holds the column names and SQL text for the Most_Recently_Used_Formula table; the statements
 * take their values through bound '?' arguments.
 */
package unnamed;

public final class RecentFormulaSql {
    /**
     * Order matters: createTableSql indexes into this array, and the first entry is the
     * autoincrement id key.
     */
    public static final String[] columns = {"id", "category", "sub_category", "second_sub_category", "name", "formula",
            "isFavorite", "last_use_time", "used_times"};
    public static final String createTableSql = ("CREATE TABLE Most_Recently_Used_Formula (" + columns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, " + columns[1] + " VARCHAR(30), " + columns[2] + " VARCHAR(30), " + columns[3] + " VARCHAR(30), " + columns[4] + " VARCHAR(30), " + columns[5] + " VARCHAR(30), " + columns[6] + " interger, " + columns[7] + " interger, " + columns[8] + " interger )");
    public static String deleteByIdSql = "delete from Most_Recently_Used_Formula where id =  ?";
    /**
     * The five-key statements bind in this order: name, formula, category, sub_category,
     * second_sub_category.
     */
    public static String deleteByKeySql = "delete from Most_Recently_Used_Formula where name = ? and formula = ? and category = ? and sub_category = ? and second_sub_category = ? ";
    /**
     * id is left out so SQLite assigns it, and eight values follow in the listed column order.
     */
    public static String insertSql = "insert into Most_Recently_Used_Formula (category,sub_category,second_sub_category,name,formula,isFavorite,last_use_time,used_times) values(?,?,?,?,?,?,?,?) ";
    public static String selectAllSql = "select * from Most_Recently_Used_Formula";
    /**
     * Uses the same five-key bind order as deleteByKeySql.
     */
    public static String selectByKeySql = "select * from Most_Recently_Used_Formula where name = ? and formula = ? and category = ? and sub_category = ? and second_sub_category = ? ";
    public static String setFavoriteByIdSql = "update Most_Recently_Used_Formula set isFavorite = 1 where id = ?";
    /**
     * The key variants here bind four values, without second_sub_category.
     */
    public static String setFavoriteByKeySql = "update Most_Recently_Used_Formula set isFavorite = 1 where name = ? and formula = ? and category = ? and sub_category = ?";
    public static String unsetFavoriteByIdSql = "update Most_Recently_Used_Formula set isFavorite = 0 where id = ?";
    public static String unsetFavoriteByKeySql = "update Most_Recently_Used_Formula set isFavorite = 0 where name = ? and formula = ? and category = ? and sub_category = ?";
    /**
     * Binds last_use_time, then used_times, then the row id.
     */
    public static String updateUsageSql = "update Most_Recently_Used_Formula set last_use_time = ?,used_times = ? where id = ?";
}
