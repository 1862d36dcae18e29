package com.amazon.dcp.framework;

/**
 * Resource ids of the application.
 */
public final class R {

    public static final class drawable {

        public static final int icon = 0x7f020000;
    }

    public static final class string {

        public static final int invalid_doc_txt = 0x7f080002;
        public static final int internal_docs_lbl = 0x7f080001;
    }

    public static final class layout {

        public static final int internal_documentation = 0x7f030001;
    }

    public static final class id {

        public static final int relativeLayout1 = 0x7f070005;
        public static final int internalDocsLabel = 0x7f070006;
        public static final int errorMessageHolder = 0x7f070007;
        public static final int errorMessageLbl = 0x7f070008;
        public static final int errorMessage = 0x7f070009;
        public static final int internalDocHolder = 0x7f07000a;
        public static final int internalDocsLbl = 0x7f07000b;
        public static final int internalDocsText = 0x7f07000c;
    }
}
