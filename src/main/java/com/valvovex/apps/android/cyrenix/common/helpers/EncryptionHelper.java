/*
 * Encrypts a file into a stream using a fresh random AES-256 key per call, with that key wrapped
 * by an RSA public key loaded from the app's assets at construction. Each output starts with a
 * 4-byte little-endian length and the RSA-wrapped key, then a 4-byte little-endian length and the
 * CBC IV, followed by the AES/CBC/PKCS5 ciphertext of the file. The work runs inside Completables,
 * so nothing is read, written or checked until subscription. A key-loading failure is kept and
 * thrown at that point rather than from the constructor.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance holds the loaded key and the random source for all calls.
 */
@Singleton
public class EncryptionHelper
{
   public Completable copyFileEncrypted(final File fileIn, final File fileOut)
   {
      // Completable.using opens the output file on subscribe and closes it through the disposer
      // once the copy completes, fails or is disposed.
      return Completable.using(
         new Callable<FileOutputStream>()
         {
            @Override
            public FileOutputStream call() throws Exception
            {
               return new FileOutputStream(fileOut);
            }
         },
         new Function<FileOutputStream, CompletableSource>()
         {
            @Override
            public CompletableSource apply(FileOutputStream fileOutStream) throws Exception
            {
               return copyFileEncryptedToStream(fileIn, fileOutStream);
            }
         },
         new Consumer<FileOutputStream>()
         {
            @Override
            public void accept(FileOutputStream fos) throws Exception
            {
               fos.close();
            }
         });
   }


   public Completable copyFileEncryptedToStream(final File fileIn, final OutputStream outputStream)
   {
      // This overload closes the given stream when the copy finishes.
      return copyFileEncryptedToStream(fileIn, outputStream, true);
   }


   public Completable copyFileEncryptedToStream(final File fileIn, final OutputStream outputStreamIn, final boolean closeOutputStream)
   {
      return Completable.fromAction(new Action()
      {
         @Override
         public void run() throws Exception
         {
            // Rethrows the key-loading failure captured by the constructor, so every subscription
            // fails the same way.
            if (initializationException != null)
            {
               throw initializationException;
            }

            // A new key per call means each output carries its own wrapped key; no key state is
            // kept between files.
            final KeyGenerator aesGen = KeyGenerator.getInstance("AES");
            aesGen.init(256);
            final SecretKey aesKey = aesGen.generateKey();
            final Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The AES block size is 16 bytes, so the IV is 16 random bytes.
            final int nonceSize = aesCipher.getBlockSize();
            byte[] nonce = new byte[nonceSize];
            secureRandom.nextBytes(nonce);
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(nonce));

            final Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 output is as long as the RSA modulus, for example 256 bytes for a 2048-bit
            // key, which gives a header of 4 + 256 + 4 + 16 = 280 bytes before the ciphertext.
            byte[] keyEncrypted = rsaCipher.doFinal(aesKey.getEncoded());

            final OutputStream outputStream = outputStreamIn;
            // The header goes straight to the raw stream, unencrypted; its length prefixes let a
            // reader split the key, IV and ciphertext apart.
            outputStream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(keyEncrypted.length).array());
            outputStream.write(keyEncrypted);
            outputStream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(nonceSize).array());
            outputStream.write(nonce);
            try (final FileInputStream fis = new FileInputStream(fileIn))
            {
               /**
                * The CipherOutputStream must be closed so the final block is
                * written; the raw OutputStream is closed only when closeOutputStream is set.
                */
               final OutputStream postOutputStream;
               if (closeOutputStream)
               {
                  postOutputStream = outputStream;
               }
               else
               {
                  /**
                   * Wrap the stream so that close() leaves the underlying stream open while the cipher stream is closed
                   */
                  postOutputStream = new FilterOutputStream(outputStream)
                  {
                     @Override
                     public void write(byte[] b) throws IOException
                     {
                        outputStream.write(b);
                     }
                     @Override
                     public void write(byte[] b, int off, int len) throws IOException
                     {
                        // Forwards bulk writes directly; FilterOutputStream's default would pass
                        // the bytes on one at a time.
                        outputStream.write(b, off, len);
                     }
                     @Override
                     public void close()
                     {
                        // leave the underlying stream open
                     }
                  };
               }
               // Closing this stream runs the cipher's final step, which writes the padded last
               // block to postOutputStream.
               try (final OutputStream cipherOutputStream = new CipherOutputStream(postOutputStream, aesCipher))
               {
                  Utils.copyStream(fis, cipherOutputStream);
               }
            }
         }
      });
   }


   /**
    * Null when the key loaded; otherwise the failure from reading or parsing it.
    */
   private final Exception initializationException;
   /**
    * Null exactly when initializationException is set.
    */
   private final PublicKey publicKey;

   @Inject
   EncryptionHelper(Context context)
   {
      Exception initializationException = null;
      PublicKey publicKey = null;

      try
      {
         /**
          * Read in the public key
          */
         final ByteArrayOutputStream baos = new ByteArrayOutputStream();
         // The asset must hold a DER-encoded X.509 public key for RSA.
         try (InputStream derPublicKeyIn = context.getAssets().open("dbkey_public.der"))
         {
            Utils.copyStream(derPublicKeyIn, baos);
         }
         final X509EncodedKeySpec spec = new X509EncodedKeySpec(baos.toByteArray());
         final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
         publicKey = keyFactory.generatePublic(spec);
      }
      catch (Exception ex)
      {
         // Caught instead of thrown, so injection always succeeds; callers see the error when they
         // subscribe.
         initializationException = ex;
      }

      this.publicKey = publicKey;
      this.secureRandom = new SecureRandom();
      this.initializationException = initializationException;
   }

   /**
    * Supplies the IV bytes for every call on this instance.
    */
   private final SecureRandom secureRandom;
}
