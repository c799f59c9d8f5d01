/*
 * Holds the reference organism and organism view model shared across the core genome track, plus a
 * finished flag. isUpdate compares new display settings with these held values to decide whether
 * work is needed. Both setters must be called before it, because it dereferences each value with
 * no null check.
 */
package cgdp.recog.coregenome;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.organism.OrganismViewModel;

import java.util.List;

/**
 * コアゲノムトラック全体で共用する変数セット。
 * 
 * 
 */

public class CoreCommonParamDTO
{
	/**
	 * リファレンス菌株
	 */
	private Organism referenceOrganism;
	
	/**
	 * 表示する菌株
	 */
	private OrganismViewModel organismViewModel;
	
	/**
	 * 処理済みなら、該当フラグをtrueに設定する。
	 */
	private boolean finish = false;

	public Organism getReferenceOrganism() {
		return referenceOrganism;
	}

	public void setReferenceOrganism(Organism referenceOrganism) {
		this.referenceOrganism = referenceOrganism;
	}
	
	public OrganismViewModel getOrganismViewModel()
	{
		return organismViewModel;
	}
	
	public void setOrganismViewModel( OrganismViewModel organismViewModel )
	{
		this.organismViewModel = organismViewModel;
	}

	/**
	 * 表示する菌株のリスト。Organism List
	 */
	public List getViewOrganismList() {
		return organismViewModel.getViewOrganismList();
	}
	
	// 菌株識別IDを名前に含むかどうかを返す。
	public boolean isAddStrainToName()
	{
		return organismViewModel.isAddStrainToName();
	}
	/**
	 * 菌株名の種類を返す。
	 */
	public int getOrganismNameType()
	{
		return organismViewModel.getOrganismNameType();
	}


	/**
	 * Compares sizes first, then the organism codes in order, so the same organisms in a new
	 * order, e.g. codes A, B against B, A, count as a change.
	 */
	private boolean equalsViewOrganismList( List targetList )
	{
		if ( getViewOrganismList().size() != targetList.size() )
		{
			return false;
		}
		
		List codeList = OrganismUtil.getOrganismCodeList( getViewOrganismList() );
		List targetCodeList = OrganismUtil.getOrganismCodeList( targetList );
		
		return codeList.equals( targetCodeList );
	}
	
	
	/**
	 * Checks in order: once finished it always returns false; otherwise any change in reference
	 * organism, viewed organism list, strain-in-name flag or name type returns true.
	 */
	public boolean isUpdate( Organism referenceOrganism,
									List viewOrganismList,
									boolean addStrainToName,
									int organismNameType
								)
	{
		
		
		// すでに処理済みなら更新しない。
		if ( isFinish() )
		{
			return false;
		}

		// リファレンス菌株が変わったら、処理が必要。
		if ( !getReferenceOrganism().equalsOrganism( referenceOrganism ) )
		{
			return true;
		}
		
		// 表示菌のリストが変わったら、処理が必要。
		if ( !equalsViewOrganismList( viewOrganismList ) )
		{
			return true;
		}
		
		if ( isAddStrainToName() != addStrainToName )
		{
			return true;
		}
		if ( getOrganismNameType() != organismNameType )
		{
			return true;
		}

		return false;
	}

	public boolean isFinish()
	{
		return finish;
	}
	
	public void setFinish( boolean finish )
	{
		this.finish = finish;
	}
}
