package com.google.firebase.icing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int allowShortcuts = 2130968615;
        public static final int contentProviderUri = 2130968791;
        public static final int corpusId = 2130968807;
        public static final int corpusVersion = 2130968808;
        public static final int defaultIntentAction = 2130968832;
        public static final int defaultIntentActivity = 2130968833;
        public static final int defaultIntentData = 2130968834;
        public static final int documentMaxAgeSecs = 2130968848;
        public static final int featureType = 2130968911;
        public static final int indexPrefixes = 2130968981;
        public static final int inputEnabled = 2130968983;
        public static final int noIndex = 2130969159;
        public static final int paramName = 2130969180;
        public static final int paramValue = 2130969181;
        public static final int perAccountTemplate = 2130969189;
        public static final int schemaOrgProperty = 2130969228;
        public static final int schemaOrgType = 2130969229;
        public static final int searchEnabled = 2130969234;
        public static final int searchLabel = 2130969237;
        public static final int sectionContent = 2130969239;
        public static final int sectionFormat = 2130969240;
        public static final int sectionId = 2130969241;
        public static final int sectionType = 2130969242;
        public static final int sectionWeight = 2130969243;
        public static final int semanticallySearchable = 2130969248;
        public static final int settingsDescription = 2130969249;
        public static final int sourceClass = 2130969270;
        public static final int subsectionSeparator = 2130969297;
        public static final int toAddressesSection = 2130969398;
        public static final int trimmable = 2130969424;
        public static final int userInputSection = 2130969428;
        public static final int userInputTag = 2130969429;
        public static final int userInputValue = 2130969430;

        private attr() {
        }
    }

    public static final class id {
        public static final int contact = 2131296381;
        public static final int date = 2131296397;
        public static final int demote_common_words = 2131296405;
        public static final int demote_rfc822_hostnames = 2131296406;
        public static final int email = 2131296432;
        public static final int html = 2131296466;
        public static final int icon_uri = 2131296470;
        public static final int index_entity_types = 2131296476;
        public static final int instant_message = 2131296478;
        public static final int intent_action = 2131296479;
        public static final int intent_activity = 2131296480;
        public static final int intent_data = 2131296481;
        public static final int intent_data_id = 2131296482;
        public static final int intent_extra_data = 2131296483;
        public static final int large_icon_uri = 2131296491;
        public static final int match_global_nicknames = 2131296501;
        public static final int omnibox_title_section = 2131296553;
        public static final int omnibox_url_section = 2131296554;
        public static final int plain = 2131296569;
        public static final int rfc822 = 2131296581;
        public static final int text1 = 2131296658;
        public static final int text2 = 2131296659;
        public static final int thing_proto = 2131296673;
        public static final int url = 2131296695;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] AppDataSearch = new int[0];
        public static final int[] Corpus = {2130968791, 2130968807, 2130968808, 2130968848, 2130969189, 2130969229, 2130969248, 2130969424};
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int[] FeatureParam = {2130969180, 2130969181};
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int[] GlobalSearch = {2130968832, 2130968833, 2130968834, 2130969234, 2130969237, 2130969249};
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int[] GlobalSearchCorpus = {2130968615};
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int[] GlobalSearchSection = {2130969239, 2130969242};
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int[] IMECorpus = {2130968983, 2130969270, 2130969398, 2130969428, 2130969429, 2130969430};
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int[] Section = {2130968981, 2130969159, 2130969228, 2130969240, 2130969241, 2130969243, 2130969297};
        public static final int SectionFeature_featureType = 0;
        public static final int Section_indexPrefixes = 0;
        public static final int[] SectionFeature = {2130968911};
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;

        private styleable() {
        }
    }
}
