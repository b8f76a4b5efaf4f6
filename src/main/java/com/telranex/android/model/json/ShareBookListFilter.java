/*
 * Holds a list of Option pairs, each a name and the param string sent for it. options has no
 * initializer, so it is null until filled.
 */
package com.telranex.android.model.json;

import java.util.List;

/**
 * The filter of the recommended book lists: the options the user picks from.
 */
public class ShareBookListFilter {
    private List<Option> options;

    public List<Option> getOptions() {
        return options;
    }

    /** One option: its name, and the parameter that asks the server for its books. */
    public static class Option {
        private String name;
        private String param;

        /**
         * The only way to build an Option here; both values are kept as given, including null.
         */
        public Option(String name, String param) {
            this.name = name;
            this.param = param;
        }

        public String getName() {
            return name;
        }

        public String getParam() {
            return param;
        }
    }
}
