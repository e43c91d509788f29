/*
 * Single factory method. Each call receives the ConfigurableParser that will use the returned
 * parser.
 */
package unnamed;

import com.brarovel.jep.configurableparser.ConfigurableParser;

/**
 * Makes the grammar parser a ConfigurableParser uses for each statement.
 */
public interface GrammarParserFactory {

    GrammarParser newInstance(ConfigurableParser parser);
}
