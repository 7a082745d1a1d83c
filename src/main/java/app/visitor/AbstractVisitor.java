/*
 * Serves as the base of a chain of visitors: visit calls are passed on to an optional delegate
 * visitor, so a subclass can override only the calls it needs and inherit forwarding for the rest.
 * The constructor records an api level and, when Flags.isEnabled() is true, rejects levels outside
 * a fixed set. Several visit methods then compare this.api with a minimum and throw
 * UnsupportedOperationException when the visitor was built for a lower level. Their messages come
 * from decryptString, which decodes a string prepared by the static initializer the first time it
 * is requested and then caches it.
 */
package app.visitor;

public abstract class AbstractVisitor {
   /**
    * Level fixed at construction and read by the version checks below; it is final, so a visitor
    * cannot move to another level later.
    */
   protected final int api;
   /**
    * Next visitor in the chain, or null when this visitor ends the chain. It is protected and not
    * final, so a subclass may replace it after construction; every forwarding method reads it at
    * call time.
    */
   protected AbstractVisitor delegate;
   /**
    * Filled once by the static initializer; each entry stays encoded until decryptString needs it.
    */
   private static final String[] encodedStrings;
   /**
    * Lazily filled cache with one slot per entry of encodedStrings; a null slot means that string
    * has not been decoded yet.
    */
   private static final String[] decodedStrings;

   /**
    * Builds a visitor with no delegate, so it ends the chain; the same validation runs as in the
    * two-argument constructor.
    */
   protected AbstractVisitor(int api) throws Throwable {
      this(api, null);
   }

   /**
    * Validation runs before any field is assigned, so a rejected level throws before the visitor
    * gets an api value or a delegate. Which checks run depends on Flags.isEnabled().
    */
   protected AbstractVisitor(int api, AbstractVisitor delegate) throws Throwable {
      if(Flags.isEnabled()) {
         // only the known api versions are accepted
         if(api != 589824 && api != 524288 && api != 458752 && api != 393216 && api != 327680 && api != 262144 && api != 17432576) {
            // The message is the decoded text with the rejected level appended, so the caller sees
            // which value failed the check.
            throw new IllegalArgumentException(decryptString(-1525261590 - -(char) -5898, 1525130520 + (char) -4779, (int) 74527797725161L) + api);
         }

         // The largest accepted value is singled out, and Dispatcher.checkExperimental is handed
         // this visitor before the fields are set.
         if(api == 17432576) {
            Dispatcher.checkExperimental(this);
         }
      } else if(api == 589824) {
         Dispatcher.checkExperimental(this);
      }

      // Stored only after the checks above, so both fields are set only for a level that passed
      // them.
      this.api = api;
      this.delegate = delegate;
   }

   public void visitSource(String source, String debug) throws Exception {
      // This check uses Flags.skipNullCheck() rather than Flags.isEnabled(). When it returns
      // false, forwarding happens only if a delegate exists; a visitor without a delegate then
      // ignores the call.
      if(Flags.skipNullCheck() || this.delegate != null) {
         this.delegate.visitSource(source, debug);
      }
   }

   /**
    * Forwarding follows the same rule as visitSource: either skipNullCheck() is true or a delegate
    * must be present.
    */
   public void visitLocalVariable(String name, String descriptor, String debug) throws Exception {
      if(Flags.skipNullCheck() || this.delegate != null) {
         this.delegate.visitLocalVariable(name, descriptor, debug);
      }
   }

   /**
    * Follows a pattern shared with visitAttribute, visitTypeInsn, visitInvokeDynamicInsn,
    * visitTypeAnnotation, visitAnnotationDefault and visitFrame. With the flag on, it first checks
    * the minimum level, then switches target to the delegate, returning quietly when there is
    * none.
    */
   public Visitor visitInsnAnnotation(String typeRef, int typePath, String debug) throws Throwable {
      AbstractVisitor target = this;
      if(Flags.isEnabled()) {
         // Any level below 393216 throws here, so of the accepted values only 262144 and 327680
         // are refused. For example, a visitor built with 327680 throws, and one built with 393216
         // continues.
         if(this.api < 393216) {
            throw new UnsupportedOperationException(decryptString(1238742570 - 25142, 1238742570 - 32265, (int) 153380116479L));
         }

         // Replaces this with the delegate, so the call below goes one step along the chain
         // instead of back into this object.
         target = this.delegate;
         if(target == null) {
            return null;
         }
      }

      // Returns whatever the delegate produces, so a null result from further down the chain
      // reaches the caller unchanged.
      return target.visitInsnAnnotation(typeRef, typePath, debug);
   }

   public void visitAttribute(String nativeMethod) {
      AbstractVisitor target = this;
      if(Flags.isEnabled()) {
         // The minimum here is 458752, so visitors built with 262144, 327680 or 393216 throw
         // before any forwarding happens.
         if(this.api < 458752) {
            throw new UnsupportedOperationException(decryptString(-457303230 - -(char) -8684, -457303230 - -32459, (int) 109019612151132L));
         }

         target = this.delegate;
         if(target == null) {
            return;
         }
      }

      target.visitAttribute(nativeMethod);
   }

   public Flags visitMethodCall(int opcode, String owner, String name, String descriptor, String[] signature) throws Throwable {
      // The condition is true when the flag is off or a delegate exists. So null is returned only
      // when the flag is on and this visitor has no delegate.
      if(!Flags.isEnabled() || this.delegate != null) {
         return this.delegate.visitMethodCall(opcode, owner, name, descriptor, signature);
      }

      return null;
   }

   /**
    * Forwards all five arguments unchanged, including the ones named unused and debugValue; the
    * condition is the same as in visitMethodCall.
    */
   public ValueVisitor visitLdcValue(int opcode, String value, String docValue, String unused, Object debugValue) throws Throwable {
      if(!Flags.isEnabled() || this.delegate != null) {
         return this.delegate.visitLdcValue(opcode, value, docValue, unused, debugValue);
      }

      return null;
   }

   public void visitTypeInsn(String opcode) throws Exception {
      AbstractVisitor target = this;
      if(Flags.isEnabled()) {
         // This has the highest minimum of all these checks, 589824, so among the accepted values
         // only 589824 and 17432576 get past it.
         if(this.api < 589824) {
            throw new UnsupportedOperationException(decryptString(-83753730 - 14803, -83753730 - 17699, (int) 37465083498276L));
         }

         target = this.delegate;
         if(target == null) {
            return;
         }
      }

      target.visitTypeInsn(opcode);
   }

   public ComponentVisitor visitInvokeDynamicInsn(String name, String descriptor, String signature) throws Throwable {
      AbstractVisitor target = this;
      if(Flags.isEnabled()) {
         // The minimum is 524288: a visitor built with 458752 throws, while one built with 524288
         // or higher forwards.
         if(this.api < 524288) {
            throw new UnsupportedOperationException(decryptString(-505668060 - -(char) -28859, 505668060 - (char) -29586, (int) 43006013155687L));
         }

         target = this.delegate;
         if(target == null) {
            return null;
         }
      }

      return target.visitInvokeDynamicInsn(name, descriptor, signature);
   }

   public void visitLocalVariableType(String newText, String name, String context, int debug) throws Exception {
      // Unlike visitSource and visitLocalVariable, this method and visitCodeEnd use the
      // Flags.isEnabled() form of the condition.
      if(!Flags.isEnabled() || this.delegate != null) {
         this.delegate.visitLocalVariableType(newText, name, context, debug);
      }
   }

   public void visitCodeEnd() {
      // Takes no arguments and returns nothing, so an end-of-code notice simply moves down the
      // chain when forwarding applies.
      if(!Flags.isEnabled() || this.delegate != null) {
         this.delegate.visitCodeEnd();
      }
   }

   public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) throws Throwable {
      AbstractVisitor target = this;
      if(Flags.isEnabled()) {
         // The minimum is 327680, so only a visitor built with 262144 is refused here.
         if(this.api < 327680) {
            throw new UnsupportedOperationException(decryptString(-589421790 + -(char) -28104, -589421790 - 25308, (int) 62638392480999L));
         }

         target = this.delegate;
         if(target == null) {
            return null;
         }
      }

      return target.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
   }

   public void visitAttributeValue(Attribute attribute) {
      // Uses the skipNullCheck() form, like visitSource and visitLocalVariable.
      if(Flags.skipNullCheck() || this.delegate != null) {
         this.delegate.visitAttributeValue(attribute);
      }
   }

   public AnnotationVisitor visitAnnotation(String key, boolean values) throws Throwable {
      // Returns the delegate's AnnotationVisitor, or null under the same condition as
      // visitMethodCall.
      if(!Flags.isEnabled() || this.delegate != null) {
         return this.delegate.visitAnnotation(key, values);
      }

      return null;
   }

   public void visitAnnotationDefault(String descriptor) throws Exception {
      AbstractVisitor target = this;
      if(Flags.isEnabled()) {
         if(this.api < 458752) {
            // Uses the same 458752 minimum as visitAttribute, but with its own encoded message.
            throw new UnsupportedOperationException(decryptString(-1579524570 - -(char) -9355, 1579524570 - (char) -9270, (int) 119195511864727L));
         }

         target = this.delegate;
         if(target == null) {
            return;
         }
      }

      target.visitAnnotationDefault(descriptor);
   }

   public void visitFrame(int first, int key, String content, String value, String meta, String[] array) throws Exception {
      AbstractVisitor target = this;
      if(Flags.isEnabled()) {
         // Only this check depends on an argument as well as the level. It throws only when api is
         // below 524288 and key has bit 0x10000 set. For example, key 0x10001 with api 393216
         // throws, while key 0x00001 with the same api forwards.
         if(this.api < 524288 && (key & 0x10000) != 0) {
            throw new UnsupportedOperationException(decryptString(-1845989880 - -22828, -1845989880 - -31197, (int) 57223695254332L));
         }

         target = this.delegate;
         if(target == null) {
            return;
         }
      }

      target.visitFrame(first, key, content, value, meta, array);
   }

   static {
      // Has room for eight encoded strings; counter is the next free index and is carried across
      // both decoding loops below.
      String[] strings = new String[8];
      int counter = 0;
      // the data holds chunks, each one prefixed with its length
      String data = "j4A*'>#8u<Gh;^g7\024$N-0Oe@]3-3r;Sqs4!y)\030|,1gon7D;B&XnUff,g4<vLVr\022cTut24w485X(B(-aiY\033u{x~CL4sUz<%.YIb&[oxwaMC.!8\026iGrz7$#7pdD/pox-]Hr6.A";
      // Loop bound: once the read position reaches this length, the block is finished.
      int dataLength = data.length();
      // The first chunk's length is fixed here; every later chunk's length is read from the
      // character just before it.
      int chunkLength = 16;
      // Starts at -1 so the ++i at the top of the loop moves to 0 for the first chunk and, on
      // later passes, steps over the length character.
      int i = -1;

      while(true) {
         // Trace: the first pass gives i = 0 and takes chars 0 to 15. Then i becomes 16, the
         // length is read from position 16, and the next pass starts at 17.
         ++i;
         // The chunk is copied into its own char array, so the XOR below changes the copy and
         // leaves data untouched.
         char[] chars = data.substring(i, i + chunkLength).toCharArray();
         int pos = 0;

         do {
            // The XOR constant depends on the position modulo 7, so it repeats every seven
            // characters. Each constant is written as the block's leading value XORed with one of
            // seven fixed partners.
            switch(pos % 7) {
            case 0:
               chars[pos] = (char)(chars[pos] ^ (59 ^ 111));
               break;
            case 1:
               chars[pos] = (char)(chars[pos] ^ (59 ^ 30));
               break;
            case 2:
               chars[pos] = (char)(chars[pos] ^ (59 ^ 57));
               break;
            case 3:
               chars[pos] = (char)(chars[pos] ^ (59 ^ 50));
               break;
            case 4:
               chars[pos] = (char)(chars[pos] ^ (59 ^ 94));
               break;
            case 5:
               chars[pos] = (char)(chars[pos] ^ (59 ^ 84));
               break;
            default:
               chars[pos] = (char)(chars[pos] ^ (59 ^ 23));
            }

            ++pos;
         } while(pos < chars.length);

         // Interning means equal decoded texts share one String instance.
         strings[counter++] = (new String(chars)).intern();
         // Moves past the chunk just read, so i now points at the next chunk's length character,
         // or at or past the end of data.
         i += chunkLength;
         if(i >= dataLength) {
            break;
         }

         // A char used as a length: its numeric code is the number of characters in the next
         // chunk.
         chunkLength = data.charAt(i);
      }

      // The second block works the same way and keeps adding to strings at the counter reached by
      // the first block. Only its data, its first chunk length and the leading XOR value differ.
      data = "0Yl/j1E<w_-{:)8zB!z_'T}vi-.G=L;w|\035s5vBH[6[0fT8(MbT(J!A)?N)$z}Ox";
      dataLength = data.length();
      // The second block's first chunk is 33 characters long.
      chunkLength = 33;
      i = -1;

      while(true) {
         ++i;
         char[] chars = data.substring(i, i + chunkLength).toCharArray();
         int pos = 0;

         do {
            switch(pos % 7) {
            case 0:
               chars[pos] = (char)(chars[pos] ^ (108 ^ 111));
               break;
            case 1:
               chars[pos] = (char)(chars[pos] ^ (108 ^ 30));
               break;
            case 2:
               chars[pos] = (char)(chars[pos] ^ (108 ^ 57));
               break;
            case 3:
               chars[pos] = (char)(chars[pos] ^ (108 ^ 50));
               break;
            case 4:
               chars[pos] = (char)(chars[pos] ^ (108 ^ 94));
               break;
            case 5:
               chars[pos] = (char)(chars[pos] ^ (108 ^ 84));
               break;
            default:
               chars[pos] = (char)(chars[pos] ^ (108 ^ 23));
            }

            ++pos;
         } while(pos < chars.length);

         strings[counter++] = (new String(chars)).intern();
         i += chunkLength;
         if(i >= dataLength) {
            break;
         }

         chunkLength = data.charAt(i);
      }

      // After both blocks, strings holds the entries that decryptString decodes on demand.
      encodedStrings = strings;
      // Same size as encodedStrings; all slots start null, so nothing is decoded until a message
      // is requested.
      decodedStrings = new String[8];
   }

   /**
    * key1 and id pick the slot; key2 and id, together with the first encoded character, set the
    * two starting keys. The call sites pass these as constant expressions, so each call site
    * always gets the same message.
    */
   private static String decryptString(int key1, int key2, int id) {
      // Only the low 16 bits of the XOR are used. The result must be a valid index into the
      // eight-slot arrays, otherwise the lookup below throws ArrayIndexOutOfBoundsException.
      int slot = (key1 ^ id ^ 0xffff8409) & 0xffff;
      // The decoding runs only on the first request for a slot; later calls skip straight to the
      // cached value.
      if(AbstractVisitor.decodedStrings[slot] == null) {
         // Works on a copy of the encoded text, so the entry in encodedStrings is never changed.
         char[] chars = AbstractVisitor.encodedStrings[slot].toCharArray();
         int offset;
         // The low byte of the first encoded character picks an offset from a fixed 256-entry
         // table; the offset is subtracted from both starting keys below.
         switch(chars[0] & 255) {
         case 0:
            offset = 145;
            break;
         case 1:
            offset = 129;
            break;
         case 2:
            offset = 247;
            break;
         case 3:
            offset = 39;
            break;
         case 4:
            offset = 68;
            break;
         case 5:
            offset = 226;
            break;
         case 6:
            offset = 200;
            break;
         case 7:
            offset = 81;
            break;
         case 8:
            offset = 62;
            break;
         case 9:
            offset = 195;
            break;
         case 10:
            offset = 124;
            break;
         case 11:
            offset = 7;
            break;
         case 12:
            offset = 67;
            break;
         case 13:
            offset = 93;
            break;
         case 14:
            offset = 132;
            break;
         case 15:
            offset = 184;
            break;
         case 16:
            offset = 103;
            break;
         case 17:
            offset = 148;
            break;
         case 18:
            offset = 158;
            break;
         case 19:
            offset = 143;
            break;
         case 20:
            offset = 15;
            break;
         case 21:
            offset = 51;
            break;
         case 22:
            offset = 157;
            break;
         case 23:
            offset = 251;
            break;
         case 24:
            offset = 227;
            break;
         case 25:
            offset = 170;
            break;
         case 26:
            offset = 66;
            break;
         case 27:
            offset = 198;
            break;
         case 28:
            offset = 87;
            break;
         case 29:
            offset = 220;
            break;
         case 30:
            offset = 30;
            break;
         case 31:
            offset = 250;
            break;
         case 32:
            offset = 95;
            break;
         case 33:
            offset = 26;
            break;
         case 34:
            offset = 188;
            break;
         case 35:
            offset = 245;
            break;
         case 36:
            offset = 113;
            break;
         case 37:
            offset = 193;
            break;
         case 38:
            offset = 211;
            break;
         case 39:
            offset = 38;
            break;
         case 40:
            offset = 88;
            break;
         case 41:
            offset = 152;
            break;
         case 42:
            offset = 233;
            break;
         case 43:
            offset = 255;
            break;
         case 44:
            offset = 91;
            break;
         case 45:
            offset = 12;
            break;
         case 46:
            offset = 52;
            break;
         case 47:
            offset = 174;
            break;
         case 48:
            offset = 136;
            break;
         case 49:
            offset = 27;
            break;
         case 50:
            offset = 77;
            break;
         case 51:
            offset = 6;
            break;
         case 52:
            offset = 90;
            break;
         case 53:
            offset = 189;
            break;
         case 54:
            offset = 235;
            break;
         case 55:
            offset = 135;
            break;
         case 56:
            offset = 253;
            break;
         case 57:
            offset = 221;
            break;
         case 58:
            offset = 19;
            break;
         case 59:
            offset = 139;
            break;
         case 60:
            offset = 246;
            break;
         case 61:
            offset = 171;
            break;
         case 62:
            offset = 80;
            break;
         case 63:
            offset = 216;
            break;
         case 64:
            offset = 219;
            break;
         case 65:
            offset = 70;
            break;
         case 66:
            offset = 176;
            break;
         case 67:
            offset = 169;
            break;
         case 68:
            offset = 125;
            break;
         case 69:
            offset = 121;
            break;
         case 70:
            offset = 118;
            break;
         case 71:
            offset = 50;
            break;
         case 72:
            offset = 191;
            break;
         case 73:
            offset = 8;
            break;
         case 74:
            offset = 248;
            break;
         case 75:
            offset = 117;
            break;
         case 76:
            offset = 159;
            break;
         case 77:
            offset = 76;
            break;
         case 78:
            offset = 1;
            break;
         case 79:
            offset = 177;
            break;
         case 80:
            offset = 225;
            break;
         case 81:
            offset = 155;
            break;
         case 82:
            offset = 239;
            break;
         case 83:
            offset = 142;
            break;
         case 84:
            offset = 138;
            break;
         case 85:
            offset = 214;
            break;
         case 86:
            offset = 21;
            break;
         case 87:
            offset = 73;
            break;
         case 88:
            offset = 146;
            break;
         case 89:
            offset = 182;
            break;
         case 90:
            offset = 205;
            break;
         case 91:
            offset = 104;
            break;
         case 92:
            offset = 44;
            break;
         case 93:
            offset = 230;
            break;
         case 94:
            offset = 144;
            break;
         case 95:
            offset = 229;
            break;
         case 96:
            offset = 127;
            break;
         case 97:
            offset = 86;
            break;
         case 98:
            offset = 42;
            break;
         case 99:
            offset = 69;
            break;
         case 100:
            offset = 254;
            break;
         case 101:
            offset = 31;
            break;
         case 102:
            offset = 37;
            break;
         case 103:
            offset = 130;
            break;
         case 104:
            offset = 82;
            break;
         case 105:
            offset = 207;
            break;
         case 106:
            offset = 175;
            break;
         case 107:
            offset = 36;
            break;
         case 108:
            offset = 47;
            break;
         case 109:
            offset = 71;
            break;
         case 110:
            offset = 17;
            break;
         case 111:
            offset = 151;
            break;
         case 112:
            offset = 201;
            break;
         case 113:
            offset = 120;
            break;
         case 114:
            offset = 209;
            break;
         case 115:
            offset = 160;
            break;
         case 116:
            offset = 203;
            break;
         case 117:
            offset = 111;
            break;
         case 118:
            offset = 25;
            break;
         case 119:
            offset = 222;
            break;
         case 120:
            offset = 202;
            break;
         case 121:
            offset = 237;
            break;
         case 122:
            offset = 252;
            break;
         case 123:
            offset = 114;
            break;
         case 124:
            offset = 100;
            break;
         case 125:
            offset = 46;
            break;
         case 126:
            offset = 164;
            break;
         case 127:
            offset = 197;
            break;
         case 128:
            offset = 178;
            break;
         case 129:
            offset = 48;
            break;
         case 130:
            offset = 183;
            break;
         case 131:
            offset = 29;
            break;
         case 132:
            offset = 10;
            break;
         case 133:
            offset = 35;
            break;
         case 134:
            offset = 231;
            break;
         case 135:
            offset = 14;
            break;
         case 136:
            offset = 72;
            break;
         case 137:
            offset = 75;
            break;
         case 138:
            offset = 34;
            break;
         case 139:
            offset = 187;
            break;
         case 140:
            offset = 156;
            break;
         case 141:
            offset = 166;
            break;
         case 142:
            offset = 106;
            break;
         case 143:
            offset = 134;
            break;
         case 144:
            offset = 215;
            break;
         case 145:
            offset = 181;
            break;
         case 146:
            offset = 186;
            break;
         case 147:
            offset = 78;
            break;
         case 148:
            offset = 9;
            break;
         case 149:
            offset = 150;
            break;
         case 150:
            offset = 137;
            break;
         case 151:
            offset = 153;
            break;
         case 152:
            offset = 40;
            break;
         case 153:
            offset = 18;
            break;
         case 154:
            offset = 105;
            break;
         case 155:
            offset = 149;
            break;
         case 156:
            offset = 109;
            break;
         case 157:
            offset = 101;
            break;
         case 158:
            offset = 228;
            break;
         case 159:
            offset = 13;
            break;
         case 160:
            offset = 23;
            break;
         case 161:
            offset = 180;
            break;
         case 162:
            offset = 63;
            break;
         case 163:
            offset = 208;
            break;
         case 164:
            offset = 168;
            break;
         case 165:
            offset = 192;
            break;
         case 166:
            offset = 236;
            break;
         case 167:
            offset = 54;
            break;
         case 168:
            offset = 32;
            break;
         case 169:
            offset = 141;
            break;
         case 170:
            offset = 131;
            break;
         case 171:
            offset = 85;
            break;
         case 172:
            offset = 56;
            break;
         case 173:
            offset = 2;
            break;
         case 174:
            offset = 232;
            break;
         case 175:
            offset = 213;
            break;
         case 176:
            offset = 122;
            break;
         case 177:
            offset = 3;
            break;
         case 178:
            offset = 249;
            break;
         case 179:
            offset = 167;
            break;
         case 180:
            offset = 224;
            break;
         case 181:
            offset = 210;
            break;
         case 182:
            offset = 4;
            break;
         case 183:
            offset = 41;
            break;
         case 184:
            offset = 241;
            break;
         case 185:
            offset = 218;
            break;
         case 186:
            offset = 119;
            break;
         case 187:
            offset = 79;
            break;
         case 188:
            offset = 196;
            break;
         case 189:
            offset = 133;
            break;
         case 190:
            offset = 92;
            break;
         case 191:
            offset = 154;
            break;
         case 192:
            offset = 65;
            break;
         case 193:
            offset = 199;
            break;
         case 194:
            offset = 179;
            break;
         case 195:
            offset = 140;
            break;
         case 196:
            offset = 223;
            break;
         case 197:
            offset = 244;
            break;
         case 198:
            offset = 83;
            break;
         case 199:
            offset = 99;
            break;
         case 200:
            offset = 173;
            break;
         case 201:
            offset = 102;
            break;
         case 202:
            offset = 5;
            break;
         case 203:
            offset = 20;
            break;
         case 204:
            offset = 123;
            break;
         case 205:
            offset = 116;
            break;
         case 206:
            offset = 57;
            break;
         case 207:
            offset = 190;
            break;
         case 208:
            offset = 147;
            break;
         case 209:
            offset = 33;
            break;
         case 210:
            offset = 165;
            break;
         case 211:
            offset = 212;
            break;
         case 212:
            offset = 60;
            break;
         case 213:
            offset = 172;
            break;
         case 214:
            offset = 128;
            break;
         case 215:
            offset = 28;
            break;
         case 216:
            offset = 243;
            break;
         case 217:
            offset = 45;
            break;
         case 218:
            offset = 238;
            break;
         case 219:
            offset = 98;
            break;
         case 220:
            offset = 110;
            break;
         case 221:
            offset = 49;
            break;
         case 222:
            offset = 115;
            break;
         case 223:
            offset = 97;
            break;
         case 224:
            offset = 185;
            break;
         case 225:
            offset = 163;
            break;
         case 226:
            offset = 206;
            break;
         case 227:
            offset = 112;
            break;
         case 228:
            offset = 217;
            break;
         case 229:
            offset = 194;
            break;
         case 230:
            offset = 234;
            break;
         case 231:
            offset = 107;
            break;
         case 232:
            offset = 55;
            break;
         case 233:
            offset = 22;
            break;
         case 234:
            offset = 64;
            break;
         case 235:
            offset = 53;
            break;
         case 236:
            offset = 126;
            break;
         case 237:
            offset = 61;
            break;
         case 238:
            offset = 162;
            break;
         case 239:
            offset = 58;
            break;
         case 240:
            offset = 204;
            break;
         case 241:
            offset = 11;
            break;
         case 242:
            offset = 84;
            break;
         case 243:
            offset = 161;
            break;
         case 244:
            offset = 242;
            break;
         case 245:
            offset = 43;
            break;
         case 246:
            offset = 94;
            break;
         case 247:
            offset = 240;
            break;
         case 248:
            offset = 0;
            break;
         case 249:
            offset = 89;
            break;
         case 250:
            offset = 74;
            break;
         case 251:
            offset = 16;
            break;
         case 252:
            offset = 108;
            break;
         case 253:
            offset = 59;
            break;
         case 254:
            offset = 24;
            break;
         default:
            offset = 96;
         }

         // The two starting keys come from the low byte and the next byte of key2 ^ id.
         int keySeed = key2 ^ id;
         // Keeps the result in 0 to 255. For example, a low byte of 10 with offset 20 gives -10,
         // which the wrap below turns into 246.
         int evenKey = (keySeed & 255) - offset;
         if(evenKey < 0) {
            evenKey += 256;
         }

         // Masking with 0xffff and shifting right by 8 isolates the second byte, which is then
         // wrapped the same way as evenKey.
         int oddKey = ((keySeed & 0xffff) >>> 8) - offset;
         if(oddKey < 0) {
            oddKey += 256;
         }

         // even and odd positions use separate rolling keys
         for(int pos = 0; pos < chars.length; ++pos) {
            // Characters at positions 0, 2, 4 and so on use evenKey; positions 1, 3, 5 and so on
            // use oddKey. Each key changes only after its own characters.
            if(pos % 2 == 0) {
               chars[pos] = (char)(chars[pos] ^ evenKey);
               // Rotates the 8-bit key right by 3 and XORs it with the character just decoded, so
               // each key depends on all earlier output in its lane. For example, key 1 rotates to
               // 32 before that XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
            } else {
               chars[pos] = (char)(chars[pos] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
            }
         }

         // Stores the decoded text in the cache slot, so later requests for this slot return it
         // without decoding again.
         AbstractVisitor.decodedStrings[slot] = (new String(chars)).intern();
      }

      // Read from the cache on both paths, so a first call and a repeat call return the same
      // interned String.
      return AbstractVisitor.decodedStrings[slot];
   }

}
