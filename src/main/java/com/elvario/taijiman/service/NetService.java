package com.elvario.taijiman.service;

public class NetService {
	// called once from HelloCpp.onCreate; the game sets up nothing more here
	public static void Init(){
	}
}
