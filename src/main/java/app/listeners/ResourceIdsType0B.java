/*
 * Groups sixty-seven int ids as static, non-final fields in three runs of names: resIdA to resIdZ,
 * resIdAA to resIdAZ, and resIdA0 to resIdO0.
 */
package app.listeners;

// Resource ids of type 0x0B.
public final class ResourceIdsType0B
{
	/**
	 * Name order does not match value order: resIdAZ (2131427574) sits just below resIdA
	 * (2131427575), and resIdA0 (2131428070) just above resIdZ (2131428069), so sorted by value
	 * the runs go AA to AZ, then A to Z, then A0 to O0.
	 */
	public static int resIdA = 2131427575,
			resIdB = 2131427579,
			resIdC = 2131427580,
			resIdD = 2131427582, resIdE = 2131427616,
			resIdF = 2131427656, resIdG = 2131427680,
			resIdH = 2131427742, resIdI = 2131427744,
			resIdJ = 2131427751, resIdK = 2131427772,
			resIdL = 2131427773, resIdM = 2131427825, resIdN = 2131427826,
			resIdO = 2131427859, resIdP = 2131427914, resIdQ = 2131427926,
			resIdR = 2131427966, resIdS = 2131427967, resIdT = 2131427995,
			resIdU = 2131427996, resIdV = 2131428020, resIdW =
					2131428021, resIdX = 2131428045,
			resIdY = 2131428046, resIdZ = 2131428069, resIdAA = 2131427388,
			resIdAB = 2131427396, resIdAC = 2131427397, resIdAD = 2131427398,
			resIdAE = 2131427402, resIdAF = 2131427403, resIdAG = 2131427467,
			resIdAH = 2131427468, resIdAI = 2131427474, resIdAJ = 2131427475,
			resIdAK = 2131427484, resIdAL = 2131427515,
			resIdAM = 2131427520, resIdAN = 2131427524,
			resIdAO = 2131427525, resIdAP = 2131427526,
			resIdAQ = 2131427527, resIdAR = 2131427528,
			resIdAS = 2131427529, resIdAT = 2131427555,
			resIdAU = 2131427569, resIdAV = 2131427570,
			resIdAW = 2131427571, resIdAX = 2131427572, resIdAY = 2131427573,
			resIdAZ = 2131427574, resIdA0 = 2131428070, resIdB0 =
					2131428071, resIdC0 = 2131428072, resIdD0 =
					2131428078, resIdE0 = 2131428121, resIdF0 =
					2131428159, resIdG0 = 2131428160, resIdH0 = 2131428168,
			resIdI0 = 2131428182, resIdJ0 = 2131428183,
			resIdK0 = 2131428184, resIdL0 = 2131428259, resIdM0 =
					2131428260, resIdN0 = 2131428298, resIdO0 =
					2131428299;
}
