/*
 * newInstance gets the parser together with the reader over its input, and returns the Tokenizer
 * that reads it.
 */
package unnamed;

import com.brarovel.jep.configurableparser.ConfigurableParser;
import com.brarovel.jep.configurableparser.Tokenizer;

import java.io.BufferedReader;

/**
 * Makes the tokenizer a ConfigurableParser reads its input with.
 */
public interface TokenizerFactory {

    Tokenizer newInstance(ConfigurableParser parser, BufferedReader reader);
}
