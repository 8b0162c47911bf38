/*
 * Supplies the fallback appearance values that the button builders and the font and scale mappers
 * use when a preference is missing. Colors are "#AARRGGBB" strings for Color.parseColor, sizes are
 * ints, and font style names match the strings makeTypeFase1 and makeTypeFase2 recognize.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

/*既定値(色・サイズ)*/
/*Default values (colors, sizes)*/
public final class Constants {
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private Constants() {
    }


    /**
     * Each group of fields mirrors the preference keys of one on-screen element.
     */
    public static class defaultValues {

        /**
         * Dial-key pressed colors, border, and normal colors; a radius of 0 gives square corners.
         */
        public static final String KeyButtonBottomPushColor = "#FFadd8e6";
        public static final String KeyButtonUpeerPuchColor = "#FFadd8e6";
        public static final String KeyButtonFrameCornerColor = "#AAf5f5f5";
        public static final int KeyButtonFrameCornerRadius = 0;
        public static final int KeyButtonFrameSize = 2;
        public static final String KeyButtonBottomColor = "#A0ffffff";
        public static final String KeyButtonUpeerColor = "#A0ffffff";

        public static final String KeyHungUpButtonBottomPushColor = "#FFffc0cb";
        public static final String KeyHungUpButtonUpeerPushColor = "#FFffc0cb";
        /**
         * The hang-up button defaults use rounded corners and a thicker border than the dial keys.
         */
        public static final int KeyHungUpButtonFrameCornerRadiuds = 20;
        public static final int KeyHungUpButtonFrameSize = 3;
        public static final String KeyHungUpButtonBottomColor = "#FFff0000";
        public static final String KeyHungUpButtonUpeerColor = "#FFf08080";
        public static final String KeyHungUpButtonFrameCornerColor = "#FFf5f5f5";


        /**
         * The answer button defaults have the same shape as the hang-up button defaults, with
         * their own colors.
         */
        public static final String KeyAnserButtonBottomPushColor = "#FF8fbc8f";
        public static final String KeyAnserButtonUpeerPushColor = "#FF8fbc8f";
        public static final int KeyAnserButtonFrameCornerRadiuds = 20;
        public static final int KeyAnserButtonFrameSize = 3;
        public static final String KeyAnserButtonBottomColor = "#FF008b8b";
        public static final String KeyAnserButtonUpeerColor = "#FF66cdaa";
        public static final String KeyAnserButtonFrameCornerColor = "#FFf5f5f5";

        public static final String KeySeekber_disconectAnswer_AnsText = "Answer";
        public static final String KeySeekber_disconectAnswer_DisText = "DisConnect";
        public static final String KeySeekber_disconectAnswerFontColor = "#FF000000";
        public static final int KeySeekber_disconectAnswerFontSize = 30;
        /**
         * Style1 values are family names for makeTypeFase1 and Style2 values are style names for
         * makeTypeFase2.
         */
        public static final String KeySeekber_disconectAnswerFontStyle1 = "DEFAULT";
        public static final String KeySeekber_disconectAnswerFontStyle2 = "NORMAL";


        public static final String KeyDisplayNameFontColor = "#FF000000";
        public static final int KeyDisplayNameFontSize = 32;
        public static final String KeyDisplayNameFontStyle1 = "DEFAULT";
        public static final String KeyDisplayNameFontStyle2 = "NORMAL";
        public static final String KeyDialKeyFontColor = "#FF000000";
        public static final int KeyDialKeyFontSize = 24;
        public static final String KeyDialKeyFontStyle1 = "DEFAULT";
        public static final String KeyDialKeyFontStyle2 = "NORMAL";
        public static final int KeyDialKeyButtonHeight = 75;
        public static final String KeyStatusFontColor = "#FF000000";
        public static final int KeyStatusFontSize = 24;
        public static final String KeyStasusFontStyle1 = "DEFAULT";
        public static final String KeyStasusFontStyle2 = "NORMAL";


        public static final String BackGroundColor = "#90FFFFFF";
        public static final String BackGroundFilterColor ="#20FFFFFF";
        /**
         * An empty image path is the default, meaning no background image has been chosen.
         */
        public static final String BackGroundImage = "";
        /**
         * This index goes through mappingScaleType, where 1 selects CENTER_CROP.
         */
        public static final int BackGroundScaleType = 1;

    }
}
