package cgdp.recog.taxonomy.map;

/**
 * Integer codes for how tax map infos are aggregated. The tests below compare the codes for
 * equality only.
 */
class TaxMapAggregateType {

    /**
     * No aggregation.
     */
    static final int NO_AGGREGATE = 1;

    /**
     * Aggregate by the maximum score info.
     */
    static final int MAX_SCORE_INFO = 2;

    /**
     * Aggregate by scoring.
     */
    static final int SCORING = 3;

    static boolean isNoAggregate(int aggregate) {
        return aggregate == NO_AGGREGATE;
    } //end of isNoAggregate method

    static boolean isMaxScoreInfo(int aggregate) {
        return aggregate == MAX_SCORE_INFO;
    } //end of isMaxScoreInfo method

    static boolean isScoring(int aggregate) {
        return aggregate == SCORING;
    } //end of isScoring method

}
