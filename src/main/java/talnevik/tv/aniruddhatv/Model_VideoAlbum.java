/*
 * Carries one video album's details, its rate plans and its Model_Title list as plain fields, set
 * all at once through the long constructor or one by one through setters, with getters returning
 * the stored values unchanged. Several accessor names differ from the field they touch, for
 * example getAlbumName reads name, getAlbumSrc reads imgSrc, getLanguage reads langs and getSearch
 * reads srch.
 */
package talnevik.tv.aniruddhatv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Model_VideoAlbum implements Serializable {
	

	private String id,name,desc,artist,langs,srch,imgSrc;
	private float internal,paid;
	/**
	 * Both dates are held as doubles and passed through as given, with no unit or format applied
	 * here.
	 */
	private double relDt,pubDt;
	private long accessCnt;
	private String activeInd,cmgSoonInd;
	private ArrayList<Model_RatePlan> ratePlanList;

	private List<Model_Title> title;

	public Model_VideoAlbum() {
	}

	/**
	 * Arguments are positional and their order differs from the field declarations: the rate plan
	 * list comes before internal and paid, and pubDt comes before relDt, so swapping the two date
	 * doubles compiles silently and mixes up publish and release dates.
	 */
	public Model_VideoAlbum(String id, String name, String desc, String artist,
							String langs, String srch, String imgSrc,
							ArrayList<Model_RatePlan> ratePlanList, float internal, float paid,
							double pubDt, double relDt,long accessCnt, List<Model_Title> title,String activeInd,
							String cmgSoonInd) {
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.artist = artist;
		this.langs = langs;
		this.srch = srch;
		this.imgSrc = imgSrc;
		// The list references are kept as passed, not copied, so a caller editing its ratePlanList
		// or title list afterwards changes this album too.
		this.ratePlanList = ratePlanList;
		this.internal = internal;
		this.paid = paid;
		this.pubDt = pubDt;
		this.relDt = relDt;
		this.accessCnt = accessCnt;
		this.title = title;
		this.activeInd = activeInd;
		this.cmgSoonInd = cmgSoonInd;
	}

	public void setId(String idNew)
	{
		id= idNew;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setAlbumName(String catnameNew)
	{
		name = catnameNew;
	}
	public String getAlbumName()
	{
		return name;
	}
	
	public void setAlbumDescription(String albumDescNew) {
		desc= albumDescNew;
	}
	
	public String getAlbumDescription()
	{
		return desc;
	}
	
	public void setArtist(String artistNew) {
		artist= artistNew;
	}
	
	public String getArtist()
	{
		return artist;
	}
	public void setLanguage(String langsNew) {
		langs= langsNew;
	}
	
	public String getLanguage()
	{
		return langs;
	}
	public void setSearch(String srchNew) {
		srch= srchNew;
	}
	
	public String getSearch()
	{
		return srch;
	}
	
	public void setAlbumSrc(String imgSrcNew)
	{
		imgSrc=imgSrcNew;
	}
	public String getAlbumSrc()
	{
		return imgSrc;
	}
	
	public void setInternal(float internalnew)
	{
		internal = internalnew;
	}
	public float getInternal()
	{
		return internal;
	}
	
	public void setPaid(float paidNew)
	{
		paid = paidNew;
	}
	
	public float getPaid()
	{
		return paid;
	}
	public void setPublishDate(double publishDateNew)
	{
		pubDt= publishDateNew;
	}
	
	public double getPublishDate()
	{
		return pubDt;
	}
	
	public void setReleaseDate(double releaseDateNew)
	{
		relDt= releaseDateNew;
	}
	
	public double getReleaseDate()
	{
		return relDt;
	}
	
	/**
	 * accessCnt is a long, so counts beyond the int range still fit.
	 */
	public void setAccessCount(long AccessCountNew)
	{
		this.accessCnt=AccessCountNew;
	}

	public long getAccessCount()
	{
		return accessCnt;
	}
	
	public void setTitle(List<Model_Title> titleNew)
	{
		this.title=titleNew;
	}
	public List<Model_Title> getTitle()
	{
		return title;
	}

	public void setRatePlan(ArrayList<Model_RatePlan> ratePlanNew)
	{
		ratePlanList= ratePlanNew;
	}
	public ArrayList<Model_RatePlan> getRatePlan()
	{
		return ratePlanList;
	}

	public String getActiveInd() {
		return activeInd;
	}

	public void setActiveInd(String activeInd) {
		this.activeInd = activeInd;
	}

	public String getCmgSoonInd() {
		return cmgSoonInd;
	}

	public void setCmgSoonInd(String cmgSoonInd) {
		this.cmgSoonInd = cmgSoonInd;
	}
}
