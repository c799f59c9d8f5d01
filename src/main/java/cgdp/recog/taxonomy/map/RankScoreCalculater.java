package cgdp.recog.taxonomy.map;

import cgdp.recog.process.ProgressImpl;

import java.util.Map;

/**
 * Interface for RankScoreCalculater.
 */
public interface RankScoreCalculater {

    /**
     * Execute calculater and create the rank score.
     *
     * @param progressImpl is ProgressImpl.
     */
    public void execute(ProgressImpl progressImpl) throws Exception;

    /**
     * Get the rank-score map
     *
     * @return Map
     */
    public Map getRankScoreMap();

    /**
     * Get the rank-tax-map-info map
     *
     * @return Map
     */
    public Map getRankTaxMapInfoMap();
}
