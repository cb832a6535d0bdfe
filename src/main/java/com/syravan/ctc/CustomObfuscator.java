/*
 * Encodes strings with a 4-byte XOR key taken from a stored Android id, appends four signature
 * bytes, and guards the result with a hex CRC32 after a ';'. Decoding splits on that ';', verifies
 * the CRC, strips the four appended bytes and XORs again. The type-2 pair embeds a type digit and
 * a score in a message and masks every byte with one value derived from the id and signature
 * bytes. Failed checks report Flurry events. The static androidId and signature must be set before
 * use, or zero keys are used.
 */
package com.syravan.ctc;

import android.content.pm.Signature;
import android.util.Log;

import com.android.vending.licensing.Obfuscator;
import com.android.vending.licensing.ValidationException;
import com.flurry.android.FlurryAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.CRC32;

/**
 * An Obfuscator that uses a simple XOR scheme and a CRC32 checksum.
 */

public class CustomObfuscator implements Obfuscator {
	
	private static final String TAG_UNOBFUSCATION = "UNOBFUSCATION_EVENT";
	/**
	 * When true, DPRINT writes every debug message to standard output.
	 */
	public static final boolean DEBUG = true;

	
	private static final String TAG = "CustomObfuscator";
    private static final String PREFERRED_ENCODING = "UTF-8";
    public static Signature signature = null;
    public static String androidId = null;
    
    /**
     * Takes the first four bytes of the id string, or four zeros when no id is set.
     */
    public static byte[] getAndroidId()
    {
    	byte temp[] = new byte[4];
    	if (androidId != null)
    	{
	    	DPRINT("androidID"+ androidId);
	    	byte tempSig[] = androidId.getBytes();
		    for(int i = 0; i < 4; i++)
		    {
		    	temp[i] = tempSig[i];
		    }
    	}
    	else
    	{
    		for(int i = 0; i < 4; i++)
		    {
		    	temp[i] = 0;
		    }
    	}
	    return temp;
    }
    /**
     * Same as getAndroidId but from the stored signature's bytes.
     */
    public static byte[] getSignatureBytes()
    {
    	byte temp[] = new byte[4];
    	if (signature != null)
    	{
	    	DPRINT("Signature"+ signature);
	    	byte tempSig[] = signature.toByteArray();
		    for(int i = 0; i < 4; i++)
		    {
		    	temp[i] = tempSig[i];
		    }
    	}
    	else
    	{
    		for(int i = 0; i < 4; i++)
		    {
		    	temp[i] = 0;
		    }
    	}
	    return temp;
    }

    public String obfuscate(String original) {
        // Get an AndroidId as a simple key
    	byte tempData[] = original.getBytes();
    	byte data[] = new byte[tempData.length + 4];
    	byte androidID[] = getAndroidId();
    	int size = androidID.length;
    	// Full 4-byte blocks are XORed with key bytes 0..3 and the leftover bytes with key bytes
    	// 0..remains-1, so byte i uses key[i % 4]; for 6 bytes, loopCount is 1 and remains is 2.
    	int loopCount = tempData.length / size;
    	int remains= tempData.length% size;
    	int dataIndex = 0;
    	
    	
    	for(int i= 0; i < loopCount;i++)
    	{
    		for(int j= 0; j < androidID.length;j++)
    		{
    			data[dataIndex] = (byte) (tempData[dataIndex] ^ androidID[j]);
    			dataIndex++;
    		}
    	}
    	
    	for(int i = 0; i < remains;i++)
    	{
    		data[dataIndex+i] = (byte) (tempData[dataIndex+i] ^ androidID[i]);
    	}
    	
    	//append the signature
    	byte signature[] = getSignatureBytes();
    	// The last four bytes carry the signature and are not XORed; decoding drops them.
    	for(int i = 0; i < 4;i++)
    	{
    		data[tempData.length + i] = signature[i];
    	}

        String temp = new String(data);
        // The checksum covers the XORed bytes plus the signature.
        String crc32 = crc32(data);
        return temp + ";" + crc32;
    }

    public String unobfuscate(String obfuscated) throws ValidationException {
        
    	// Split the string containing original message and crc32 and test for a match

    	String[] parts = obfuscated.split(";");
        // A payload whose bytes contain ';' splits into more than two parts and is rejected.
        if (parts.length != 2)
        {
            throw new ValidationException("Multiple delimiters detected");
        }
        String msgOriginal = parts[0];
        String msgCrc32 = parts[1];
        if (!crc32(msgOriginal).equals(msgCrc32))
        {
        	HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
    		flurry_signature_drm_check.put("Checksum_Failed", androidId);
    		 FlurryAgent.onEvent("checksum_validation", flurry_signature_drm_check);
            throw new ValidationException("Checksum mismatch");
        }

        //Decrypted the data and send it to the caller.
        byte recievedBytes[] = msgOriginal.getBytes();
        int length =  recievedBytes.length - 4;
        // At least one byte must remain after removing the four signature bytes.
        if (length <= 0)
        {
        	HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
    		flurry_signature_drm_check.put("message_length_mismatch", androidId);
    		FlurryAgent.onEvent("message_validation", flurry_signature_drm_check);
    		throw new ValidationException("message length is 0");
        }
        byte tempData[] = new byte[length];
        for(int i = 0; i < length; i++)
        {
        	tempData[i] = recievedBytes[i];
        }
        
        int loopCount = tempData.length / 4;
    	int remains= tempData.length% 4;
    	int dataIndex = 0;
    	byte androidId[] = getAndroidId();
    	
    	for(int i= 0; i < loopCount;i++)
    	{
    		for(int j= 0; j < androidId.length;j++)
    		{
    			// XOR with the same key stream as encoding restores the original bytes.
    			tempData[dataIndex] = (byte) (tempData[dataIndex]^ androidId[j]);
    			dataIndex++;
    		}
    	}
    	
    	for(int i = 0; i < remains;i++)
    	{
    		tempData[dataIndex+i] = (byte) (tempData[dataIndex+i] ^ androidId[i]);
    	}
    	
    	return new String(tempData);
    }

    /**
     * Generates a CRC32 checksum of the string's UTF-8 bytes
     * @param original the input string to convert
     */
    private static String crc32(String original) {
        CRC32 crc32 = new CRC32();
        try {
            crc32.update(original.getBytes(PREFERRED_ENCODING));
        } catch (UnsupportedEncodingException e) {
        	// if we dont support UTF-8, fall back to the default encoding
        	HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
    		flurry_signature_drm_check.put("unsupported_encoding", androidId);
    		 FlurryAgent.onEvent("checksum_validation", flurry_signature_drm_check);
            Log.w(TAG, "java.io.UnsupportedEncodingException while converting into " + PREFERRED_ENCODING);
            crc32.update(original.getBytes());
        }
        // Hex without leading zeros, so the stored checksum must be compared in this same format.
        return Long.toHexString(crc32.getValue());
    }
    
    private static String crc32(byte[] original) {
        CRC32 crc32 = new CRC32();
        crc32.update(original);
        return Long.toHexString(crc32.getValue());
    }
    
    /**
     * Example with msg "abc", type 5, score 7: inserting gives "a5bc", then "a57bc", which is
     * masked and followed by ';' and its CRC.
     */
    public static String obfuscateType2(String msg, int score, int type)
    {
    	StringBuffer tempstr = new StringBuffer(msg);
    	tempstr.insert(1, type);
    	tempstr.insert(2, score);
    	byte[] dataBytes = tempstr.toString().getBytes();
    	
    	// Encode the data with XOR
    	String s = maskBytes(dataBytes);
        
        String crc32 = crc32(s);
        return s + ";" + crc32;
    }
    
    public static int unobfuscateType2(String msg, String Key)
    {
    	// Returned on any failed check; otherwise the embedded type digit is returned.
    	int type = -1001;
    	HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
    	String[] parts = msg.split(";");
        if (parts.length != 2)
        {
            flurry_signature_drm_check.put("length_mismatch", androidId);
        	FlurryAgent.onEvent(TAG_UNOBFUSCATION, flurry_signature_drm_check);
        }
        else
        {
        	String msgOriginal = parts[0];
        	String msgCrc32 = parts[1];
        	if (!crc32(msgOriginal).equals(msgCrc32))
        	{
        		flurry_signature_drm_check.put("crc_mismatch", androidId);
            	FlurryAgent.onEvent(TAG_UNOBFUSCATION, flurry_signature_drm_check);
        	}
        	else
        	{
        		byte[] camp = msgOriginal.getBytes();
        		String decoded = maskBytes(camp);    
        		DPRINT(TAG_UNOBFUSCATION + decoded);
        		
        		StringBuffer temp = new StringBuffer(decoded);
        		// Continuing the example, "a57bc" becomes "a7bc", t is '5' from the unmodified
        		// string, and the second delete leaves "abc" for comparison with Key.
        		temp.delete(1, 2);
        		char t = decoded.charAt(1);
        		DPRINT(TAG_UNOBFUSCATION + t + Character.getNumericValue(t));
                temp.delete(1,2);
                DPRINT(TAG_UNOBFUSCATION +temp.toString());
                if(!(temp.toString()).equalsIgnoreCase(Key))
                {
                	flurry_signature_drm_check.put("data_corrupted", androidId);
                	FlurryAgent.onEvent(TAG_UNOBFUSCATION, flurry_signature_drm_check);
                }
                else
                {
                	flurry_signature_drm_check.put("success", androidId);
                	FlurryAgent.onEvent(TAG_UNOBFUSCATION, flurry_signature_drm_check);
                    
                	type = Character.getNumericValue(t);
                }
        	}
        }
        return type;
    }

    /**
     * Big-endian: {0x12, 0x34, 0x56, 0x78} gives 0x12345678; masking with 0xFF stops negative
     * bytes from sign-extending.
     */
    public static int byteArrayToInt(byte[] b) 
    {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (b[i] & 0x000000FF) << shift;
        }
            return value;

    }

    public static  byte[] intToByteArray(int a)
    {
        byte[] ret = new byte[4];
        for (int i = 0; i < 4; i++) {
            int shift = (ret.length - 1 - i) * 8;
            ret[i] = (byte) ((a >>> shift) & 0x000000FF) ;
        }
        return ret;
    }

    public static  int rotateLeft(int i, int distance) {
        // Java uses only the low five bits of a shift count, so -distance acts as 32 - distance;
        // rotating right by 13 is (i >>> 13) | (i << 19).
        return distance != 0 ? (i << distance) | (i >>> -distance) : i;
    }

    public static  int rotateRight(int i, int distance) {
        return distance != 0 ? (i >>> distance) | (i << -distance) : i;
    }

    public static int getMaskBytes()
    {
    	byte pad[] = getAndroidId();
    	byte mask[] = getSignatureBytes();
    	for(int k = 0; k < 4; k++)
    	{
    		// Combines signature and id bytes into one int, then rotates it to form the mask.
    		mask[k] = (byte) (mask[k]^pad[k]);
    	}
    	int m1 = byteArrayToInt(mask);
    	int m = rotateRight(m1, 13);
    	return m;
    }

    public static String maskBytes(byte[] dataBytes)
    {
    	//get the mask from the signature
    	int sig = getMaskBytes();
		DPRINT("sig value" + sig);
		for (int i= 0; i< dataBytes.length; i++)
		{
			// Only the low 8 bits of the mask affect each byte, so applying this twice restores
			// the input; the same method encodes and decodes.
			dataBytes[i] = (byte) (dataBytes[i] ^ sig);
		}
        
		String decoded = new String(dataBytes);
    	return decoded;
    }
    
    public static final void DPRINT(String msg)
    {
    	// DEBUG is a compile-time constant, so this branch is fixed at build time.
    	if (DEBUG)
    	{
    		System.out.println(msg);
    	}
    }
}
