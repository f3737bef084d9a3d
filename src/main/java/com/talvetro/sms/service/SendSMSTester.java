package com.talvetro.sms.service;

public class SendSMSTester {

	public SendSMSTester() {
		throw new Error("Unresolved compilation problem: \n\tThe import com.talvetro.sms.util.Constants cannot be resolved\n");
	}

	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
