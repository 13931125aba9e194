package com.cloud.api.constant;

/// <summary>
/// 停车场类型
/// </summary>
public class ParkingType
{
	/**
	 * Unlike the other code sets here, numbering starts at 0.
	 */
	public static final int ROADSIDE_PARKING =0;//路边泊位
	public static final int ROADSIDE_SIMPLE_PARKING =1;//简约路边泊位
	public static final int PARKING_LOT =2;//车场
}
