package com.amazon.dcp.framework.iuc;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for converting a country's Mobile Country code to ISO 3166-1 codes.
 */
public final class MccToISO31661Convertor {
    private static final Map<Integer, String> MCC_TO_ISO3166_1_MAP = new HashMap<Integer, String>();

    static {
        MCC_TO_ISO3166_1_MAP.put(412, "AF");     //Afghanistan
        MCC_TO_ISO3166_1_MAP.put(276, "AL");     //Albania
        MCC_TO_ISO3166_1_MAP.put(603, "DZ");     //Algeria
        MCC_TO_ISO3166_1_MAP.put(544, "AS");     //American Samoa
        MCC_TO_ISO3166_1_MAP.put(213, "AD");     //Andorra
        MCC_TO_ISO3166_1_MAP.put(631, "AO");     //Angola
        MCC_TO_ISO3166_1_MAP.put(365, "AI");     //Anguilla
        MCC_TO_ISO3166_1_MAP.put(344, "AG");     //Antigua and Barbuda
        MCC_TO_ISO3166_1_MAP.put(722, "AR");     //Argentine Republic
        MCC_TO_ISO3166_1_MAP.put(283, "AM");     //Armenia
        MCC_TO_ISO3166_1_MAP.put(363, "AW");     //Aruba
        MCC_TO_ISO3166_1_MAP.put(505, "AU");     //Australia
        MCC_TO_ISO3166_1_MAP.put(232, "AT");     //Austria
        MCC_TO_ISO3166_1_MAP.put(400, "AZ");     //Azerbaijan
        MCC_TO_ISO3166_1_MAP.put(364, "BS");     //Bahamas
        MCC_TO_ISO3166_1_MAP.put(426, "BH");     //Bahrain
        MCC_TO_ISO3166_1_MAP.put(470, "BD");     //Bangladesh
        MCC_TO_ISO3166_1_MAP.put(342, "BB");     //Barbados
        MCC_TO_ISO3166_1_MAP.put(257, "BY");     //Belarus
        MCC_TO_ISO3166_1_MAP.put(206, "BE");     //Belgium
        MCC_TO_ISO3166_1_MAP.put(702, "BZ");     //Belize
        MCC_TO_ISO3166_1_MAP.put(616, "BJ");     //Benin
        MCC_TO_ISO3166_1_MAP.put(350, "BM");     //Bermuda
        MCC_TO_ISO3166_1_MAP.put(402, "BT");     //Bhutan
        MCC_TO_ISO3166_1_MAP.put(736, "BO");     //Bolivia
        MCC_TO_ISO3166_1_MAP.put(218, "BA");     //Bosnia and Herzegovina
        MCC_TO_ISO3166_1_MAP.put(652, "BW");     //Botswana
        MCC_TO_ISO3166_1_MAP.put(724, "BR");     //Brazil
        MCC_TO_ISO3166_1_MAP.put(348, "VG");     //British Virgin Islands
        MCC_TO_ISO3166_1_MAP.put(528, "BN");     //Brunei
        MCC_TO_ISO3166_1_MAP.put(284, "BG");     //Bulgaria
        MCC_TO_ISO3166_1_MAP.put(613, "BF");     //Burkina Faso
        MCC_TO_ISO3166_1_MAP.put(642, "BI");     //Burundi
        MCC_TO_ISO3166_1_MAP.put(456, "KH");     //Cambodia
        MCC_TO_ISO3166_1_MAP.put(624, "CM");     //Cameroon
        MCC_TO_ISO3166_1_MAP.put(302, "CA");     //Canada
        MCC_TO_ISO3166_1_MAP.put(625, "CV");     //Cape Verde
        MCC_TO_ISO3166_1_MAP.put(346, "KY");     //Cayman Islands
        MCC_TO_ISO3166_1_MAP.put(623, "CF");     //Central African Republic
        MCC_TO_ISO3166_1_MAP.put(622, "TD");     //Chad
        MCC_TO_ISO3166_1_MAP.put(730, "CL");     //Chile
        MCC_TO_ISO3166_1_MAP.put(460, "CN");     //China
        MCC_TO_ISO3166_1_MAP.put(461, "CN");     //China
        MCC_TO_ISO3166_1_MAP.put(732, "CO");     //Colombia
        MCC_TO_ISO3166_1_MAP.put(654, "KM");     //Comoros
        MCC_TO_ISO3166_1_MAP.put(629, "CG");     //Congo
        MCC_TO_ISO3166_1_MAP.put(548, "CK");     //Cook Islands
        MCC_TO_ISO3166_1_MAP.put(712, "CR");     //Costa Rica
        MCC_TO_ISO3166_1_MAP.put(612, "CI");     //Côte d'Ivoire
        MCC_TO_ISO3166_1_MAP.put(219, "HR");     //Croatia
        MCC_TO_ISO3166_1_MAP.put(368, "CU");     //Cuba
        MCC_TO_ISO3166_1_MAP.put(362, "CW");     //Curaçao
        MCC_TO_ISO3166_1_MAP.put(280, "CY");     //Cyprus
        MCC_TO_ISO3166_1_MAP.put(230, "CZ");     //Czech republic
        MCC_TO_ISO3166_1_MAP.put(630, "CD");     //Democratic Republic of Congo
        MCC_TO_ISO3166_1_MAP.put(238, "DK");     //Denmark
        MCC_TO_ISO3166_1_MAP.put(638, "DJ");     //Djibouti
        MCC_TO_ISO3166_1_MAP.put(366, "DM");     //Dominica
        MCC_TO_ISO3166_1_MAP.put(370, "DO");     //Dominican Republic
        MCC_TO_ISO3166_1_MAP.put(514, "TL");     //East Timor
        MCC_TO_ISO3166_1_MAP.put(740, "EC");     //Ecuador
        MCC_TO_ISO3166_1_MAP.put(602, "EG");     //Egypt
        MCC_TO_ISO3166_1_MAP.put(706, "SV");     //El Salvador
        MCC_TO_ISO3166_1_MAP.put(627, "GQ");     //Equatorial Guinea
        MCC_TO_ISO3166_1_MAP.put(657, "ER");     //Eritrea
        MCC_TO_ISO3166_1_MAP.put(248, "EE");     //Estonia
        MCC_TO_ISO3166_1_MAP.put(636, "ET");     //Ethiopia
        MCC_TO_ISO3166_1_MAP.put(750, "FK");     //Falkland Islands
        MCC_TO_ISO3166_1_MAP.put(288, "FO");     //Faroe Islands
        MCC_TO_ISO3166_1_MAP.put(542, "FJ");     //Fiji
        MCC_TO_ISO3166_1_MAP.put(244, "FI");     //Finland
        MCC_TO_ISO3166_1_MAP.put(208, "FR");     //France
        MCC_TO_ISO3166_1_MAP.put(742, "GF");     //French Guiana
        MCC_TO_ISO3166_1_MAP.put(547, "PF");     //French Polynesia
        MCC_TO_ISO3166_1_MAP.put(628, "GA");     //Gabon
        MCC_TO_ISO3166_1_MAP.put(607, "GM");     //Gambia
        MCC_TO_ISO3166_1_MAP.put(282, "GE");     //Georgia
        MCC_TO_ISO3166_1_MAP.put(262, "DE");     //Germany
        MCC_TO_ISO3166_1_MAP.put(620, "GH");     //Ghana
        MCC_TO_ISO3166_1_MAP.put(266, "GI");     //Gibraltar
        MCC_TO_ISO3166_1_MAP.put(202, "GR");     //Greece
        MCC_TO_ISO3166_1_MAP.put(290, "GL");     //Greenland
        MCC_TO_ISO3166_1_MAP.put(352, "GD");     //Grenada
        MCC_TO_ISO3166_1_MAP.put(340, "GP");     //Guadeloupe
        MCC_TO_ISO3166_1_MAP.put(535, "GU");     //Guam
        MCC_TO_ISO3166_1_MAP.put(704, "GT");     //Guatemala
        MCC_TO_ISO3166_1_MAP.put(611, "GN");     //Guinea
        MCC_TO_ISO3166_1_MAP.put(632, "GW");     //Guinea-Bissau
        MCC_TO_ISO3166_1_MAP.put(738, "GY");     //Guyana
        MCC_TO_ISO3166_1_MAP.put(372, "HT");     //Haiti
        MCC_TO_ISO3166_1_MAP.put(708, "HN");     //Honduras
        MCC_TO_ISO3166_1_MAP.put(454, "HK");     //Hong Kong
        MCC_TO_ISO3166_1_MAP.put(216, "HU");     //Hungary
        MCC_TO_ISO3166_1_MAP.put(274, "IS");     //Iceland
        MCC_TO_ISO3166_1_MAP.put(404, "IN");     //India
        MCC_TO_ISO3166_1_MAP.put(405, "IN");     //India
        MCC_TO_ISO3166_1_MAP.put(406, "IN");     //India
        MCC_TO_ISO3166_1_MAP.put(510, "ID");     //Indonesia
        MCC_TO_ISO3166_1_MAP.put(432, "IR");     //Iran
        MCC_TO_ISO3166_1_MAP.put(418, "IQ");     //Iraq
        MCC_TO_ISO3166_1_MAP.put(272, "IE");     //Ireland
        MCC_TO_ISO3166_1_MAP.put(425, "IL");     //Israel
        MCC_TO_ISO3166_1_MAP.put(222, "IT");     //Italy
        MCC_TO_ISO3166_1_MAP.put(338, "JM");     //Jamaica
        MCC_TO_ISO3166_1_MAP.put(441, "JP");     //Japan
        MCC_TO_ISO3166_1_MAP.put(440, "JP");     //Japan
        MCC_TO_ISO3166_1_MAP.put(416, "JO");     //Jordan
        MCC_TO_ISO3166_1_MAP.put(401, "KZ");     //Kazakhstan
        MCC_TO_ISO3166_1_MAP.put(639, "KE");     //Kenya
        MCC_TO_ISO3166_1_MAP.put(545, "KI");     //Kiribati
        MCC_TO_ISO3166_1_MAP.put(467, "KP");     //Korea north
        MCC_TO_ISO3166_1_MAP.put(450, "KR");     //Korea south
        MCC_TO_ISO3166_1_MAP.put(419, "KW");     //Kuwait
        MCC_TO_ISO3166_1_MAP.put(437, "KG");     //Kyrgyzstan
        MCC_TO_ISO3166_1_MAP.put(457, "LA");     //Laos
        MCC_TO_ISO3166_1_MAP.put(247, "LV");     //Latvia
        MCC_TO_ISO3166_1_MAP.put(415, "LB");     //Lebanon
        MCC_TO_ISO3166_1_MAP.put(651, "LS");     //Lesotho
        MCC_TO_ISO3166_1_MAP.put(618, "LR");     //Liberia
        MCC_TO_ISO3166_1_MAP.put(606, "LY");     //Libyan Arab Jamahiriya
        MCC_TO_ISO3166_1_MAP.put(295, "LI");     //Liechtenstein
        MCC_TO_ISO3166_1_MAP.put(246, "LT");     //Lithuania
        MCC_TO_ISO3166_1_MAP.put(270, "LU");     //Luxembourg
        MCC_TO_ISO3166_1_MAP.put(455, "MO");     //Macao
        MCC_TO_ISO3166_1_MAP.put(294, "MK");     //Macedonia
        MCC_TO_ISO3166_1_MAP.put(646, "MG");     //Madagascar
        MCC_TO_ISO3166_1_MAP.put(650, "MW");     //Malawi
        MCC_TO_ISO3166_1_MAP.put(502, "MY");     //Malaysia
        MCC_TO_ISO3166_1_MAP.put(472, "MV");     //Maldives
        MCC_TO_ISO3166_1_MAP.put(610, "ML");     //Mali
        MCC_TO_ISO3166_1_MAP.put(278, "MT");     //Malta
        MCC_TO_ISO3166_1_MAP.put(551, "MH");     //Marshall Islands
        MCC_TO_ISO3166_1_MAP.put(340, "MQ");     //Martinique
        MCC_TO_ISO3166_1_MAP.put(609, "MR");     //Mauritania
        MCC_TO_ISO3166_1_MAP.put(617, "MU");     //Mauritius
        MCC_TO_ISO3166_1_MAP.put(334, "MX");     //Mexico
        MCC_TO_ISO3166_1_MAP.put(550, "FM");     //Micronesia
        MCC_TO_ISO3166_1_MAP.put(259, "MD");     //Moldova
        MCC_TO_ISO3166_1_MAP.put(212, "MC");     //Monaco
        MCC_TO_ISO3166_1_MAP.put(428, "MN");     //Mongolia
        MCC_TO_ISO3166_1_MAP.put(297, "ME");     //Montenegro
        MCC_TO_ISO3166_1_MAP.put(354, "MS");     //Montserrat
        MCC_TO_ISO3166_1_MAP.put(604, "MA");     //Morocco
        MCC_TO_ISO3166_1_MAP.put(643, "MZ");     //Mozambique
        MCC_TO_ISO3166_1_MAP.put(414, "MM");     //Myanmar
        MCC_TO_ISO3166_1_MAP.put(649, "NA");     //Namibia
        MCC_TO_ISO3166_1_MAP.put(536, "NR");     //Nauru
        MCC_TO_ISO3166_1_MAP.put(429, "NP");     //Nepal
        MCC_TO_ISO3166_1_MAP.put(204, "NL");     //Netherlands
        MCC_TO_ISO3166_1_MAP.put(546, "NC");     //New Caledonia
        MCC_TO_ISO3166_1_MAP.put(530, "NZ");     //New Zealand
        MCC_TO_ISO3166_1_MAP.put(710, "NI");     //Nicaragua
        MCC_TO_ISO3166_1_MAP.put(614, "NE");     //Niger
        MCC_TO_ISO3166_1_MAP.put(621, "NG");     //Nigeria
        MCC_TO_ISO3166_1_MAP.put(555, "NU");     //Niue
        MCC_TO_ISO3166_1_MAP.put(534, "MP");     //Northern Mariana Islands
        MCC_TO_ISO3166_1_MAP.put(242, "NO");     //Norway
        MCC_TO_ISO3166_1_MAP.put(422, "OM");     //Oman
        MCC_TO_ISO3166_1_MAP.put(410, "PK");     //Pakistan
        MCC_TO_ISO3166_1_MAP.put(552, "PW");     //Palau
        MCC_TO_ISO3166_1_MAP.putIfAbsent(425, "PS");     //Palestine  (see Israel)
        MCC_TO_ISO3166_1_MAP.put(714, "PA");     //Panama Republic of
        MCC_TO_ISO3166_1_MAP.put(537, "PG");     //Papua New Guinea
        MCC_TO_ISO3166_1_MAP.put(744, "PY");     //Paraguay
        MCC_TO_ISO3166_1_MAP.put(716, "PE");     //Peru
        MCC_TO_ISO3166_1_MAP.put(515, "PH");     //Philippines
        MCC_TO_ISO3166_1_MAP.put(260, "PL");     //Poland
        MCC_TO_ISO3166_1_MAP.put(268, "PT");     //Portugal
        MCC_TO_ISO3166_1_MAP.put(330, "PR");     //Puerto Rico
        MCC_TO_ISO3166_1_MAP.put(427, "QA");     //Qatar
        MCC_TO_ISO3166_1_MAP.put(647, "RE");     //Réunion
        MCC_TO_ISO3166_1_MAP.put(226, "RO");     //Romania
        MCC_TO_ISO3166_1_MAP.put(250, "RU");     //Russia
        MCC_TO_ISO3166_1_MAP.put(635, "RW");     //Rwanda Republic
        MCC_TO_ISO3166_1_MAP.put(356, "KN");     //Saint Kitts and Nevis
        MCC_TO_ISO3166_1_MAP.put(358, "LC");     //Saint Lucia
        MCC_TO_ISO3166_1_MAP.put(308, "PM");     //Saint Pierre and Miquelon
        MCC_TO_ISO3166_1_MAP.put(360, "VC");     //Saint Vincent and the Grenadines
        MCC_TO_ISO3166_1_MAP.put(549, "WS");     //Samoa (Independent)
        MCC_TO_ISO3166_1_MAP.put(292, "SM");     //San Marino
        MCC_TO_ISO3166_1_MAP.put(626, "ST");     //São Tomé and Príncipe
        MCC_TO_ISO3166_1_MAP.put(420, "SA");     //Saudi Arabia
        MCC_TO_ISO3166_1_MAP.put(608, "SN");     //Senegal
        MCC_TO_ISO3166_1_MAP.put(220, "RS");     //Serbia
        MCC_TO_ISO3166_1_MAP.put(633, "SC");     //Seychelles
        MCC_TO_ISO3166_1_MAP.put(619, "SL");     //Sierra Leone
        MCC_TO_ISO3166_1_MAP.put(525, "SG");     //Singapore
        MCC_TO_ISO3166_1_MAP.put(231, "SK");     //Slovakia
        MCC_TO_ISO3166_1_MAP.put(293, "SI");     //Slovenia
        MCC_TO_ISO3166_1_MAP.put(540, "SB");     //Solomon Islands
        MCC_TO_ISO3166_1_MAP.put(637, "SO");     //Somalia
        MCC_TO_ISO3166_1_MAP.put(655, "ZA");     //South Africa
        MCC_TO_ISO3166_1_MAP.put(214, "ES");     //Spain
        MCC_TO_ISO3166_1_MAP.put(413, "LK");     //Sri Lanka
        MCC_TO_ISO3166_1_MAP.put(634, "SD");     //Sudan
        MCC_TO_ISO3166_1_MAP.put(746, "SR");     //Suriname
        MCC_TO_ISO3166_1_MAP.put(653, "SZ");     //Swaziland
        MCC_TO_ISO3166_1_MAP.put(240, "SE");     //Sweden
        MCC_TO_ISO3166_1_MAP.put(228, "CH");     //Switzerland
        MCC_TO_ISO3166_1_MAP.put(417, "SY");     //Syria
        MCC_TO_ISO3166_1_MAP.put(466, "TW");     //Taiwan
        MCC_TO_ISO3166_1_MAP.put(436, "TJ");     //Tajikistan
        MCC_TO_ISO3166_1_MAP.put(640, "TZ");     //Tanzania
        MCC_TO_ISO3166_1_MAP.put(520, "TH");     //Thailand
        MCC_TO_ISO3166_1_MAP.put(615, "TG");     //Togo
        MCC_TO_ISO3166_1_MAP.put(539, "TO");     //Tonga
        MCC_TO_ISO3166_1_MAP.put(374, "TT");     //Trinidad and Tobago
        MCC_TO_ISO3166_1_MAP.put(605, "TN");     //Tunisia
        MCC_TO_ISO3166_1_MAP.put(286, "TR");     //Turkey
        MCC_TO_ISO3166_1_MAP.put(438, "TM");     //Turkmenistan
        MCC_TO_ISO3166_1_MAP.put(376, "TC");     //Turks and Caicos Islands
        MCC_TO_ISO3166_1_MAP.put(641, "UG");     //Uganda
        MCC_TO_ISO3166_1_MAP.put(255, "UA");     //Ukraine
        MCC_TO_ISO3166_1_MAP.put(424, "AE");     //United Arab Emirates
        MCC_TO_ISO3166_1_MAP.put(430, "AE");     //United Arab Emirates
        MCC_TO_ISO3166_1_MAP.put(431, "AE");     //United Arab Emirates
        MCC_TO_ISO3166_1_MAP.put(235, "GB");     //United Kingdom
        MCC_TO_ISO3166_1_MAP.put(234, "GB");     //United Kingdom
        MCC_TO_ISO3166_1_MAP.put(310, "US");     //United States
        MCC_TO_ISO3166_1_MAP.put(311, "US");     //United States
        MCC_TO_ISO3166_1_MAP.put(312, "US");     //United States
        MCC_TO_ISO3166_1_MAP.put(313, "US");     //United States
        MCC_TO_ISO3166_1_MAP.put(314, "US");     //United States
        MCC_TO_ISO3166_1_MAP.put(315, "US");     //United States
        MCC_TO_ISO3166_1_MAP.put(316, "US");     //United States
        MCC_TO_ISO3166_1_MAP.put(332, "VI");     //United States Virgin Islands
        MCC_TO_ISO3166_1_MAP.put(748, "UY");     //Uruguay
        MCC_TO_ISO3166_1_MAP.put(434, "UZ");     //Uzbekistan
        MCC_TO_ISO3166_1_MAP.put(541, "VU");     //Vanuatu
        MCC_TO_ISO3166_1_MAP.put(225, "VA");     //Vatican Vatican City State
        MCC_TO_ISO3166_1_MAP.put(734, "VE");     //Venezuela
        MCC_TO_ISO3166_1_MAP.put(452, "VN");     //Vietnam
        MCC_TO_ISO3166_1_MAP.put(543, "WF");     //Wallis and Futuna
        MCC_TO_ISO3166_1_MAP.put(421, "YE");     //Yemen
        MCC_TO_ISO3166_1_MAP.put(645, "ZM");     //Zambia
        MCC_TO_ISO3166_1_MAP.put(648, "ZW");     //Zimbabwe
    }

    private MccToISO31661Convertor() {
    }

    /**
     * @param mcc Mobile country code as integer
     * @return ISO 3166-1 country code corresponding to the passed mcc, or null if it is unknown
     */
    public static String convert(int mcc) {
        return MCC_TO_ISO3166_1_MAP.get(mcc);
    }

}
