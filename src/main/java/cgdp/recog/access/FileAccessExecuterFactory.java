/*
 * Static factory for the package's file access executers, so callers get a FileAccessExecuter
 * without naming the concrete class. Each method fixes the access type code passed to the
 * constructor, and the gene set variants also load gene information before returning. Only two of
 * the methods are public; the rest are reachable only within the package.
 */
package cgdp.recog.access;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.gene.GeneSet;

import java.awt.Component;
import java.awt.Frame;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * factory class for creating FileAccessExecuter.
 */
public class FileAccessExecuterFactory
{
	/**
	 * Private so the class only serves its static methods.
	 */
	private FileAccessExecuterFactory() {}

    
	/**
	 * Create and return FileAccessExecuter for DomClust file import. 
	 * 
	 * @param frame parent frame
	 * @param mediator mediator
	 * @param location location
	 * @return FileAccessExecuter for DomClust file import.
	 */
	static FileAccessExecuter createDomClustImportExecuter( Frame frame
	                                                      , MediatorImpl mediator, String location )
	{
		// Uses the constructor that leaves the access type at its default of 1.
		return new DomClustImportExecuter( frame, mediator, location );
	}
  

	static FileAccessExecuter createDomClustTabImportExecuter( Frame frame
	                                                         , MediatorImpl mediator, String location )
	{
		// Type 17 makes the executer load the file as a table rather than as dclst.
		return new DomClustImportExecuter(
                                          frame, mediator, location
                                          , 17 );
	}




	static FileAccessExecuter createGenePropertyImportExecuterForGlobal(
                                                                            Frame frame, MediatorImpl mediator, String location  )
	{
		// Passes the fixed location "Global" with type 2.
		return new GenePropertyImportExecuter(
                                                  frame, mediator, "Global", 2 );
	}


	static FileAccessExecuter createGenePropertyImportExecuterForProject(
                                                                             Frame frame, MediatorImpl mediator, String location )
	{
		// Same executer as the global variant but with the caller's location and type 3.
		return new GenePropertyImportExecuter(
                                                  frame, mediator, location, 3 );
	}



	static FileAccessExecuter createClusterPropertyImportExecuter(
	                                                                     Frame frame, MediatorImpl mediator
	                                                                   , int importType, String location, int infoType )
	{
        // The location argument is forwarded as the executer's domclust id; that executer takes
        // its own location from the selected project.
        return new ClusterPropertyImportExecuter( frame, mediator
                                                , importType
                                                , location
                                                , infoType );
	}



	static FileAccessExecuter createGeneSetImportExecuterForGlobal(
	                                                               Frame frame, MediatorImpl mediator, String location  )
	{
		// Type 4 with no gene information registered; contrast the Component overload below, which
		// uses type 8.
		return new GeneSetImportExecuter(
		                                 frame, mediator, location
		                                 , 4 );
	}


	public static FileAccessExecuter createGeneSetImportExecuterForProject(
			                                                                     Frame frame, MediatorImpl mediator, String location )
	{
		// Project counterpart of the Frame-based global method, with type 5.
		return new GeneSetImportExecuter( frame, mediator, location
		                                , 5 );
	}


    
    /**
     * A call with three arguments resolves to the Frame overload above; this one is chosen only
     * when gene info and a protein set are also passed.
     */
    static FileAccessExecuter createGeneSetImportExecuterForGlobal(
                                        Component parent, MediatorImpl mediator
                                      , String location, List geneInfo, Collection proteinSet  )
    {
        GeneSetImportExecuter ex
            = new GeneSetImportExecuter( parent, mediator, location
                                        , 8 );
        // Gene information and protein set are handed over after construction, before the executer
        // is returned to the caller.
        ex.registerGeneInfoList( geneInfo, proteinSet );
        return ex;
    }

    static FileAccessExecuter createGeneSetImportExecuterForProject(
                                        Component parent, MediatorImpl mediator
                                      , String location, List geneInfo, Collection proteinSet )
    {
        GeneSetImportExecuter ex
            = new GeneSetImportExecuter( parent, mediator, location, 9 );
        ex.registerGeneInfoList( geneInfo, proteinSet );
        return ex;
    }


    static FileAccessExecuter createGeneSetImportExecuterForAddElement(
                                        Frame frame, MediatorImpl mediator, List geneInfo
                                      , Collection proteinSet, GeneSet geneSet  )
    {
        GeneSetImportExecuter ex 
            = new GeneSetImportExecuter( frame, mediator, geneSet.getLocation()
                                        , geneSet, 12 );
        ex.registerGeneInfoList( geneInfo, proteinSet );
        return ex;
    }
    
    
    static FileAccessExecuter createGeneSetImportExecuterByGeneInfo(
                                        Component parent, MediatorImpl mediator, String location
                                      , List regGeneInfoList )
    {
        GeneSetImportExecuter ex
            = new GeneSetImportExecuter( parent, mediator, location
                                     , 14 );
        // Type 14 takes a ready gene information list through setGeneInfoList instead of the
        // list-and-protein-set registration.
        ex.setGeneInfoList( regGeneInfoList );
        return ex;
    }


	

	public static FileAccessExecuter createClusterSetImportExecuterForProject(
	                                                              Frame frame, MediatorImpl mediator, String location
	                                                            , ClusterTbl clusterTbl )
    {
        // The five-argument executer constructor supplies an empty cluster list and no set.
        return new ClusterSetImportExecuter( frame, mediator, location
                                           , 7
                                           , clusterTbl );
    }


    static FileAccessExecuter createClusterSetImportExecuterForProject(
                                            Component parent, MediatorImpl mediator, String location
                                          , List regClusterList, ClusterTbl clusterTbl )
    {
        // Registers the given cluster list as a new set, with no existing set.
        return new ClusterSetImportExecuter( parent, mediator, location, regClusterList
                                           , 11
                                           , clusterTbl );
    }

    static FileAccessExecuter createClusterSetImportExecuterForAddElement(
                                        Frame frame, MediatorImpl mediator, List regClusterList
                                        , ClusterSet geneSet, ClusterTbl clusterTbl )
    {
        // Despite its name, geneSet is a ClusterSet; its location and the set itself go to the
        // executer, whose add route needs the set, so it must not be null.
        return new ClusterSetImportExecuter( frame, mediator, geneSet.getLocation()
                                           , regClusterList, geneSet
                                           , 13
                                           , clusterTbl );
    }


	/**
	 * Only the location is added to the frame and mediator; no type code is chosen here.
	 */
	static FileAccessExecuter createTaxonomyTreeImportExecuter( Frame frame
                                                              , MediatorImpl mediator, String location )
	{
		return new TaxonomyTreeImportExecuter( frame, mediator, location );
	}

	static FileAccessExecuter createOrganismDisplaySettingImportExecuter( Frame frame
	                                                                    , MediatorImpl mediator, String location )
	{
		return new OrganismDisplaySettingImportExecuter( frame, mediator, location );
	}





	/**
	 * export cluster table file execuer.
	 *
	 * @param frame Frame of caller
	 * @param mediator mediator
	 * @param clusterTbl cluster table of accessed.
	 */
	static FileAccessExecuter createClustTabExportExecuter( Frame frame
                                                          , MediatorImpl mediator, ClusterTbl clusterTbl )
	{
		// Only the table is passed; the executer opens its chooser without a starting location.
		return new ClustTabExportExecuter( frame, mediator, clusterTbl );
	}

	/**
	 * export ppm pdf image execuer.
	 *
	 * @param frame Frame of caller
	 * @param mediator mediator
	 * @param clusterTbl cluster table of accessed.
	 * @param clusterMap cluster map of accessed.
	 */
	static FileAccessExecuter createPpmPdfExportExexuter( Frame frame, MediatorImpl mediator
                                                        , ClusterTbl clusterTbl, ClusterMap clusterMap )
	{
		return new PpmPdfExportExecuter( frame, mediator, clusterTbl, clusterMap );
	}


	static FileAccessExecuter createGeneSetExportExecuter( Frame frame, MediatorImpl mediator
                                                         , GeneSet geneSet )
	{
		// Without maps; the overload below also passes info and parameter maps.
		return new GeneSetExportExecuter( frame, mediator, geneSet );
	}
    
    static FileAccessExecuter createGeneSetExportExecuter( Frame frame, MediatorImpl mediator
                                     , GeneSet geneSet, Map infoMap, Map parameterMap )
    {
        return new GeneSetExportExecuter( frame, mediator, geneSet, infoMap, parameterMap );
    }

	
	static FileAccessExecuter createClusterSetExportExecuter( Frame frame, MediatorImpl mediator
	                                                        , ClusterTbl clusterTbl, ClusterSet clusterSet )
	{
		// Leaves the info and parameter maps null, as ClusterSetExportExecuter's four-argument
		// constructor does.
		return new ClusterSetExportExecuter( frame, mediator, clusterTbl, clusterSet );
	}

    static FileAccessExecuter createClusterSetExportExecuter( Frame frame, MediatorImpl mediator
                                     , ClusterTbl clusterTbl, ClusterSet clusterSet
                                     , Map infoMap, Map parameterMap )
    {
        // The maps are handed to the tab exporter when the export runs.
        return new ClusterSetExportExecuter( frame, mediator, clusterTbl, clusterSet, infoMap, parameterMap );
    }



	
    static FileAccessExecuter createOrganismDisplaySettingExportExecuter( Frame frame
                                                                        , MediatorImpl mediator, ClusterTbl clusterTbl
                                                                        )
    {
        // Receives the cluster table but no location.
        return new OrganismDisplaySettingExportExecuter( frame, mediator, clusterTbl );
    }

}
